/*
 * Defines a saved-article record that ObjectBox persists and that Android can pass between
 * components as a Parcelable. Two create factories build a bookmark from either a stream entry or
 * a loaded content page. The channel and image fields are stored as strings through their
 * converters. A per-instance date formatter turns the article date into display text.
 */
package heise.model.database

import android.os.Parcelable
import heise.model.Channel
import heise.model.ContentPage
import heise.model.Image
import heise.model.StreamEntry
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.text.SimpleDateFormat
import java.util.Date

@Entity
@Parcelize
data class Bookmark(

        @Id
        var id: Long = 0,

        val url: String,
        val articleId: String,

        @Convert(converter = ChannelConverter::class, dbType = String::class)
        val channel: Channel,

        val title: String,

        @Convert(converter = ImageConverter::class, dbType = String::class)
        val image: Image? = null,

        var comment: String = "",

        val isExternal: Boolean = false,
        val isHeisePlus: Boolean = false,

        val articleDate: Date = Date(),
        val bookmarkDate: Date = Date()

) : Parcelable {

    companion object {

        /**
         * An entry with a random id gets an empty articleId, and a missing date falls back to the
         * moment the bookmark is created.
         */
        fun create(streamEntry: StreamEntry, comment: String = "") = Bookmark(
                url = streamEntry.link.url,
                articleId = if (streamEntry.isRandomId) "" else streamEntry.id,
                channel = streamEntry.channel,
                title = streamEntry.title,
                image = streamEntry.image,
                comment = comment,
                isExternal = streamEntry.isExternal,
                isHeisePlus = streamEntry.isHeisePlus,
                articleDate = streamEntry.date ?: Date()
        )

        /**
         * Unlike the stream-entry variant, this one does not copy isExternal, so it keeps its
         * false default.
         */
        fun create(contentPage: ContentPage, comment: String = "") = Bookmark(
                url = contentPage.url,
                articleId = if (contentPage.isRandomId) "" else contentPage.id,
                channel = contentPage.channel,
                title = contentPage.title,
                image = contentPage.image,
                comment = comment,
                isHeisePlus = contentPage.isHeisePlus,
                articleDate = contentPage.date ?: Date()
        )
    }

    /**
     * These annotations keep the formatter out of the parcel and out of stored fields; each
     * instance builds its own, so formatting shares no state between bookmarks.
     */
    @IgnoredOnParcel
    @Transient
    private val dateFormat = SimpleDateFormat("dd.MM.yy  HH:mm")

    /**
     * Recomputed from articleDate on every read; the pattern puts two spaces between date and
     * time.
     */
    val formattedArticleDate: String
        get() = dateFormat.format(articleDate)
}
