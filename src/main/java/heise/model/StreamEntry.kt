/*
 * Represents one stream entry and turns its raw fields into display values: a kicker span,
 * formatted dates and an extra-info flag. Read state is looked up through the app object on each
 * access instead of being stored. The entry is Parcelable, so writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, with a 0/1 marker before the
 * nullable image and each boolean stored as an int.
 */
package heise.model

import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder

import de.fenlenex.android.heiseonlineapp.R

import heise.heiseApp
import heise.extension.conditionalAppend
import heise.extension.getDateString
import heise.extension.hasTime
import heise.extension.toTime

import java.util.Date

data class StreamEntry(
    val title: String,
    val id: String,
    val link: Link,
    val text: String?,
    val image: Image?,
    val kicker: String?,
    val postCount: Int,
    val date: Date?,
    val hasGallery: Boolean,
    val hasMultimedia: Boolean,
    val isHeisePlus: Boolean,
    val isUpdated: Boolean,
    val isAlert: Boolean,
    val channel: Channel) : Parcelable {

    /**
     * Computed once at construction, so it always matches the link passed in.
     */
    val isExternal: Boolean = (link.type == Link.Type.EXTERNAL)
    val isRandomId: Boolean by lazy { id.startsWith("rnd") }

    /**
     * Queried on every read, so it reflects read state that changes after the entry was created.
     */
    val isRead: Boolean
        get() = heiseApp.isArticleRead(id)

    val combinedKicker: Spannable?
        get() = when {
            // A blank or whitespace-only kicker falls through to the generated labels.
            !kicker.isNullOrBlank() -> SpannableString(kicker)
            // When both flags are set, the alert label comes before the updated label in the built
            // span.
            isUpdated || isAlert -> SpannableStringBuilder()
                .conditionalAppend(isAlert, R.string.entry_alert, R.color.alert)
                .conditionalAppend(isUpdated, R.string.entry_updated, R.color.update)
            else -> null
        }

    /**
     * True when any one of these details is present, for example a single post or an external
     * link.
     */
    fun hasAdditionalInfo() = date != null || hasGallery || hasMultimedia ||
        isExternal || postCount > 0

    val formattedDate: String
        get() = when {
            date == null -> ""
            // A date with a time part gives the date string, then a comma and space, then the
            // time; a date without one gives only the date string.
            date.hasTime() -> date.getDateString() + ", " + date.toTime(heiseApp)
            else -> date.getDateString()
        }

    val formattedShortDate: String
        get() {
            return date?.getDateString(false) ?: ""
        }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(id)
        link.writeToParcel(dest, flags)
        dest.writeString(text)
        // The 0/1 marker tells the reader whether image data follows, and createFromParcel checks
        // it with readInt() == 0.
        if (image == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            image.writeToParcel(dest, flags)
        }
        dest.writeString(kicker)
        dest.writeInt(postCount)
        // writeSerializable accepts a null date, which the reader casts back to Date?.
        dest.writeSerializable(date)
        dest.writeInt(if (hasGallery) 1 else 0)
        dest.writeInt(if (hasMultimedia) 1 else 0)
        dest.writeInt(if (isHeisePlus) 1 else 0)
        dest.writeInt(if (isUpdated) 1 else 0)
        dest.writeInt(if (isAlert) 1 else 0)
        channel.writeToParcel(dest, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<StreamEntry> = object : Parcelable.Creator<StreamEntry> {

            // Arguments are read in the same order they were written; title and id use !!, so a
            // null string there throws.
            override fun createFromParcel(parcel: Parcel) = StreamEntry(
                parcel.readString()!!,
                parcel.readString()!!,
                Link.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readInt(),
                parcel.readSerializable() as Date?,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                Channel.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<out StreamEntry?> {
                return arrayOfNulls(size)
            }
        }
    }
}
