/*
 * Nullable new-topic link and post list, mapped to JSON by OldForumJsonAdapter.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OldForum(
    val new_topic_link: Link?,
    val posts: List<OldForumPost>?
)
