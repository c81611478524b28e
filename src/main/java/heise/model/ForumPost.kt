/*
 * Holds one forum posting as parsed, plus read-only aliases that expose its fields under other
 * names and show its two dates as day strings. Nothing is cached: each alias and formatted date is
 * computed anew on every read.
 */
package heise.model

import android.text.Html
import android.text.Spanned
import heise.extension.getDateString
import java.util.Date

/** A posting of a forum thread */
data class ForumPost(
    val id: String,
    val subject: String,
    val body: String,
    val level: Int,
    val replyCount: Int,
    val avg: Float?,
    val thread: String,
    val contentCount: Int,
    val timeCreated: Date,
    val timeModified: Date,
    val nickname: String,
    val userId: String,
    val parent: String,
    val link: String,
    val isAdmin: Boolean,
    val isSticky: Boolean,
) {
    val threadId get() = thread
    val url get() = link
    val created get() = timeCreated
    val rating get() = avg
    val revision get() = contentCount
    val writtenBy get() = userId
    val writtenByName get() = nickname
    val isAdminPost get() = isAdmin
    val formattedCreationDate get() = timeCreated.getDateString()
    val formattedModifiedDate get() = timeModified.getDateString()

    /**
     * Parses the body's HTML anew on each call, in legacy mode.
     */
    fun getSpannableBody(): Spanned = Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY)
}
