/*
 * Nullable edit and answer links plus a map of labeled rate links.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OldForumPost(
    val edit_link: Link?,
    val answer_link: Link?,
    val rate_links: Map<String, LabeledLink>?
)
