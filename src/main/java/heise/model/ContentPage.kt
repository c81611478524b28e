/*
 * Holds one article's text, media and metadata and turns raw fields into display values: a
 * formatted date, rounded reading minutes and a styled kicker line. It also finds links tagged in
 * the HTML body and matches them by URL. The Parcel constructor and writeToParcel must stay in
 * exactly the same field order: nullable nested objects are marked by a 0 or 1 int, and lists are
 * prefixed by their size. The link list is parsed from content only on the first getLink call.
 */
package heise.model

import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import android.text.SpannableStringBuilder
import de.fenlenex.android.heiseonlineapp.R
import heise.extension.conditionalAppend
import heise.extension.getDateString
import heise.extension.hasTime
import heise.extension.toTime
import heise.extension.tryAppend
import heise.heiseApp
import java.util.ArrayList
import java.util.Date
import kotlin.sequences.mapNotNull
import kotlin.sequences.toList
import kotlinx.parcelize.parcelableCreator

data class ContentPage(
        val url: String,
        val title: String,
        val id: String,
        val subtitle: String?,
        val author: String?,
        val date: Date?,
        val readingDuration: Int?,
        val selectUrl: String?,
        val audioUrl: String,
        val image: Image?,
        val media: Media?,
        val slideshow: Slideshow?,
        val lead: String?,
        val content: String?,
        val kicker: String?,
        val isUpdated: Boolean,
        val isAlert: Boolean,
        val isHeisePlus: Boolean,
        val channel: Channel,
        val shareUrl: String?,
        val forumInfo: ForumInfo?,
        val links: List<Link>,
        val related: List<RelatedProduct>,
        val trackingInfo: TrackingInfo,
        val adTargetingId: String,
        val topics: List<String>
) : Parcelable {

    /**
     * Declared in the class body rather than the constructor, so it is left out of equals,
     * hashCode, copy and the parcel, and is rebuilt lazily after unparceling.
     */
    private val contentLinks: List<Link> by lazy { parseContentLinks() }

    // A content page can have link annotations with the following structure:
    // <a href="URL" data-content-type="TYPE" ...>LABEL</a>
    // The attributes may appear in either order; the value group follows its name group.
    private fun parseContentLinks(): List<Link> {
        // A page without body HTML has no annotated links, so every getLink call returns null.
        if (content == null) {
            return listOf()
        }

        // groupValues[0] is the whole match, so a name's index plus one is its value group. For
        // example, <a href="x" data-content-type="video"> gives [match, href, x,
        // data-content-type, video], so urlIndex is 2 and typeIndex is 4.
        return LINK_REGEX.toRegex().findAll(content).mapNotNull {
            val urlIndex = it.groupValues.indexOf("href") + 1
            val typeIndex = it.groupValues.indexOf("data-content-type") + 1
            // If both name groups match the same attribute, the other indexOf gives -1, the index
            // becomes 0, and the match is dropped.
            if (urlIndex > 0 && typeIndex > 0) Link.create(it.groupValues[urlIndex], it.groupValues[typeIndex]) else null
        }.toList()
    }

    val hasMedia: Boolean by lazy {
        media != null
    }

    val isRandomId: Boolean by lazy {
        id.startsWith("rnd")
    }

    /**
     * A null date gives an empty string. A date with a time part gives the date string, a comma,
     * then the time; otherwise only the date string.
     */
    val formattedDate: String get() {
        date?.run {
            return if (hasTime()) "${getDateString()}, ${toTime(heiseApp)}"
            else getDateString()
        }
        return ""
    }

    /**
     * A null or negative duration gives an empty string, so a bad value shows nothing instead of a
     * negative minute count.
     */
    val readingDurationMinutes: String get() {
        readingDuration?.run {
            return if (this
                    < 0) ""
            else convertSecToMinRounded(this).toString()
        }
        return ""
    }

    /**
     * Builds a new builder on every access. The order of the calls fixes the order of the
     * segments: alert, updated, kicker, then subtitle joined with ": ".
     */
    val combinedKicker: SpannableStringBuilder get() {
        val spannableKicker = SpannableStringBuilder()
        spannableKicker.conditionalAppend(isAlert, R.string.entry_alert, R.color.alert)
        spannableKicker.conditionalAppend(isUpdated, R.string.entry_updated, R.color.update)
        spannableKicker.tryAppend(kicker)
        spannableKicker.tryAppend(subtitle, divider = ": ")
        return spannableKicker
    }

    /**
     * Rounds half up. 89 s has remainder 29, so it gives 1; 90 s has remainder 30, so it gives 2;
     * 150 s gives 2 + 1 = 3.
     */
    private fun convertSecToMinRounded(seconds: Int): Int {
        return if (seconds % 60 >= 30) seconds / 60 + 1 else seconds / 60
    }

    fun getLink(url: String): Link? {
        // The stored URLs come straight from the raw HTML, where & is still written &amp;, so the
        // argument is escaped the same way before comparing.
        return contentLinks.firstOrNull { it.url == Html.escapeHtml(url) }
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. For each nullable nested value,
     * the flag int is read first, and the value is read only if the flag is non-zero.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as Date?,
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Media.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcelableCreator<Slideshow>().createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            Channel.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcelableCreator<ForumInfo>().createFromParcel(parcel),
            ArrayList<Link>().apply { repeat(parcel.readInt()) { add(Link.CREATOR.createFromParcel(parcel)) } },
            ArrayList<RelatedProduct>().apply { repeat(parcel.readInt()) { add(parcelableCreator<RelatedProduct>().createFromParcel(parcel)) } },
            TrackingInfo.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(id)
        parcel.writeString(subtitle)
        parcel.writeString(author)
        // A Serializable Date round-trips null as well, so no presence flag is written.
        parcel.writeSerializable(date)
        if (readingDuration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(readingDuration)
        }
        parcel.writeString(selectUrl)
        parcel.writeString(audioUrl)
        if (image == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            image.writeToParcel(parcel, flags)
        }
        if (media == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            media.writeToParcel(parcel, flags)
        }
        if (slideshow == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            slideshow.writeToParcel(parcel, flags)
        }
        parcel.writeString(lead)
        parcel.writeString(content)
        parcel.writeString(kicker)
        parcel.writeInt(if (isUpdated) 1 else 0)
        parcel.writeInt(if (isAlert) 1 else 0)
        parcel.writeInt(if (isHeisePlus) 1 else 0)
        // Channel and trackingInfo are non-null and written without a flag, so the reader takes
        // them unconditionally.
        channel.writeToParcel(parcel, flags)
        parcel.writeString(shareUrl)
        if (forumInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            forumInfo.writeToParcel(parcel, flags)
        }
        // The size comes first so that the reader knows how many elements to create with repeat.
        parcel.writeInt(links.size)
        for (link in links) {
            link.writeToParcel(parcel, flags)
        }
        parcel.writeInt(related.size)
        for (product in related) {
            product.writeToParcel(parcel, flags)
        }
        trackingInfo.writeToParcel(parcel, flags)
        parcel.writeString(adTargetingId)
        // Read back with createStringArrayList, which needs this list encoding.
        parcel.writeStringList(topics)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentPage> = object : Parcelable.Creator<ContentPage> {
            override fun createFromParcel(parcel: Parcel): ContentPage {
                return ContentPage(parcel)
            }

            override fun newArray(size: Int): Array<ContentPage?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Two name/value pairs in either order make four groups. The [^<] run stops the second
         * attribute from being taken from a later tag.
         */
        private const val LINK_REGEX = "<a.*?(data-content-type|href)=\"(.*?)\"[^<]*?(href|data-content-type)=\"(.*?)\".*?>"
    }
}
