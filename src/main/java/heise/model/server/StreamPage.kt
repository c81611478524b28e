/*
 * Holds one page of stream data as nine nullable properties; the @JsonClass annotation makes Moshi
 * read and write it through StreamPageJsonAdapter.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreamPage(
    val title: String?,
    val id: String?,
    val streams: List<Stream>?,
    val current_channel: CurrentChannel?,
    val ping: List<String>?,
    val ping_tags: PingTags?,
    val webtrekk: WebtrekkParam?,
    val themen_leiste_top: List<Topic>?,
    val top_entry: StreamEntry?,
)
