/*
 * Carries a topic's url, title and aliases across Android Parcels and builds one from a stored
 * MyTopic.
 */
package heise.model

import android.os.Parcel
import android.os.Parcelable
import heise.model.database.MyTopic

data class Topic(val url: String, val title: String, val aliases: List<String> = emptyList()) : Parcelable {
    /**
     * Built once on first use: title "A" with aliases ["b", "c"] gives "A b c"; with no aliases it
     * leaves a trailing space.
     */
    val searchString: String by lazy {
        "$title ${aliases.joinToString(" ")}"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(title)
        dest.writeStringList(aliases)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Topic> = object : Parcelable.Creator<Topic> {
            // Reads fields in the same order writeToParcel writes them; !! throws on a null field.
            override fun createFromParcel(source: Parcel) = Topic(
                source.readString()!!,
                source.readString()!!,
                source.createStringArrayList()!!)

            override fun newArray(size: Int): Array<Topic?> = arrayOfNulls(size)
        }

        fun create(topic: MyTopic) = Topic(topic.url, topic.title, topic.aliases)
    }
}
