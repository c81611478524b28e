/*
 * Top-level export document: a platform, an integer version and topics.
 */
package heise.model.export

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExportedTopics(
    val platform: String,
    val version: Int,
    val topics: List<ExportedTopic>
)
