/*
 * Immutable record for one exported topic; aliases defaults to an empty list.
 */
package heise.model.export

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExportedTopic(
    val url: String,
    val title: String,
    val aliases: List<String> = emptyList()
)
