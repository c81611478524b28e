/*
 * Data holder for one forum page payload: required forum plus optional tracking fields.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OldForumPage(
    val forum: OldForum,
    val ping: List<String>?,
    val ping_tags: PingTags?,
    val webtrekk: WebtrekkParam?
)
