/*
 * Describes a single forum post as read from JSON: its body, subject, author, thread placement,
 * timestamps, and an optional rating and thread statistics.
 */
package heise.model.server

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Moshi's generated adapter rejects JSON that omits or nulls any non-nullable property; only
 * parent, rating and thread_stats may be null.
 */
@JsonClass(generateAdapter = true)
data class ForumPostSource (
        val admin_icon: Int,
        val deleted: Int,
        val body: String,
        val content_count: Int,
        val id: String,
        val level: Int,
        val link: String,
        val modified: Date,
        val parent: String?,
        val rating: ForumRating?,
        val subject: String,
        val thread: String,
        val thread_stats: ForumThreadStats?,
        val time_created: Date,
        val written_by: String,
        val written_by_token: String
)
