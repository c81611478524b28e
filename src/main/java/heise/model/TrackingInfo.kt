/*
 * Holds per-page analytics and ad-targeting values and builds a flat Webtrekk parameter map from
 * them on first access. The map is computed once and cached, so its login flag reflects the state
 * at the first read. Parcelling writes the four strings, then each map as a count followed by
 * key/value pairs. CREATOR reads them back in that same order.
 */
package heise.model

import android.os.Parcel
import android.os.Parcelable
import heise.heiseApp
import webtrekk.android.sdk.ParamType

data class TrackingInfo(val pingLinks: List<String>, val ivwCategory: String,
                        val dfpAdUnitTag: String,
                        val webtrekkContentId: String,
                        val webtrekkContentGroup: Map<String, String>,
                        val webtrekkCustomParameter: Map<String, String>) : Parcelable {
    val webtrekkParam: MutableMap<String, String> by lazy { createWebtrekkParameter() }

    private fun createWebtrekkParameter(): MutableMap<String, String> {
        val param = mutableMapOf<String, String>()
        webtrekkContentGroup.forEach { (key, value) ->
            param.put(ParamType.PAGE_CATEGORY.value + key, value)
        }
        // Custom keys share the page-param prefix with the fixed platform entry added below, so a
        // custom key "17" is replaced by "app".
        webtrekkCustomParameter.forEach { (key, value) ->
            param.put(ParamType.PAGE_PARAM.value + key, value)
        }

        // Login state and platform marker
        param.put("${ParamType.SESSION_PARAM.value}1", if (heiseApp.isLoggedIn) "1" else "0")
        param.put("${ParamType.PAGE_PARAM.value}17", "app")

        return param
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeStringList(pingLinks)
            writeString(ivwCategory)
            writeString(dfpAdUnitTag)
            writeString(webtrekkContentId)
            // Each map is written as its size, then alternating key and value strings, and
            // createFromParcel uses that size to know how many pairs to read.
            writeInt(webtrekkContentGroup.size)
            for((key, value) in webtrekkContentGroup) {
                writeString(key)
                writeString(value)
            }

            writeInt(webtrekkCustomParameter.size)
            for ((key, value) in webtrekkCustomParameter) {
                writeString(key)
                writeString(value)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackingInfo> = object : Parcelable.Creator<TrackingInfo> {
            override fun createFromParcel(source: Parcel): TrackingInfo {
                // Reads must follow writeToParcel's order exactly, and the !! asserts that each
                // field was written as non-null.
                val pingLinks = source.createStringArrayList()!!
                val ivwCategory = source.readString()!!
                val dfpAdUnitTag = source.readString()!!
                val webtrekkContentId = source.readString()!!
                val groupCount = source.readInt()
                val contentGroup = mutableMapOf<String, String>()
                repeat(groupCount) {
                    // Kotlin evaluates arguments left to right, so the key is read before the
                    // value, matching the write order.
                    contentGroup.put(source.readString()!!, source.readString()!!)
                }
                val customParamCount = source.readInt()
                val customParam = mutableMapOf<String, String>()
                repeat(customParamCount) {
                    customParam.put(source.readString()!!, source.readString()!!)
                }
                return TrackingInfo(pingLinks, ivwCategory, dfpAdUnitTag,
                    webtrekkContentId, contentGroup, customParam)
            }

            override fun newArray(size: Int): Array<TrackingInfo?> = arrayOfNulls(size)
        }
    }
}
