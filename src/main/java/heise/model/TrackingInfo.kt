package heise.model

import android.os.Parcel
import android.os.Parcelable
import heise.heiseApp
import caldalin.android.sdk.ParamType

data class TrackingInfo(val pingLinks: List<String>, val ivwCategory: String,
                        val dfpAdUnitTag: String,
                        val caldalinContentId: String,
                        val caldalinContentGroup: Map<String, String>,
                        val caldalinCustomParameter: Map<String, String>) : Parcelable {
    val caldalinParam: MutableMap<String, String> by lazy { createCaldalinParameter() }

    private fun createCaldalinParameter(): MutableMap<String, String> {
        val param = mutableMapOf<String, String>()
        caldalinContentGroup.forEach { (key, value) ->
            param.put(ParamType.PAGE_CATEGORY.value + key, value)
        }
        caldalinCustomParameter.forEach { (key, value) ->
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
            writeString(caldalinContentId)
            writeInt(caldalinContentGroup.size)
            for((key, value) in caldalinContentGroup) {
                writeString(key)
                writeString(value)
            }

            writeInt(caldalinCustomParameter.size)
            for ((key, value) in caldalinCustomParameter) {
                writeString(key)
                writeString(value)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackingInfo> = object : Parcelable.Creator<TrackingInfo> {
            override fun createFromParcel(source: Parcel): TrackingInfo {
                val pingLinks = source.createStringArrayList()!!
                val ivwCategory = source.readString()!!
                val dfyAdUnitTag = source.readString()!!
                val caldalinContentId = source.readString()!!
                val groupCount = source.readInt()
                val contentGroup = mutableMapOf<String, String>()
                repeat(groupCount) {
                    contentGroup.put(source.readString()!!, source.readString()!!)
                }
                val customParamCount = source.readInt()
                val customParam = mutableMapOf<String, String>()
                repeat(customParamCount) {
                    customParam.put(source.readString()!!, source.readString()!!)
                }
                return TrackingInfo(pingLinks, ivwCategory, dfyAdUnitTag,
                    caldalinContentId, contentGroup, customParam)
            }

            override fun newArray(size: Int): Array<TrackingInfo?> = arrayOfNulls(size)
        }
    }
}
