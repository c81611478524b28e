/*
 * Holds one content page parsed from JSON, with all fields optional except content, so a payload
 * without content fails to parse.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter reads JSON keys by property name, hence the snake_case names.
 */
@JsonClass(generateAdapter = true)
data class ContentPage(
    val title: String?,
    val id: String?,
    val content: Content,
    val canonical_url: String?,
    val current_channel: CurrentChannel?,
    val ping: List<String>?,
    val ping_tags: PingTags?,
    val webtrekk: WebtrekkParam?,
    val keywords: List<Keyword>?,
    val themenseiten: List<Themenseite>?
)
