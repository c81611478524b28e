/*
 * Describes an image by eight nullable strings, with even height and width kept as text.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Image(
    val src: String?,
    val alt: String?,
    val height: String?,
    val width: String?,
    val source: String?,
    val source_html: String?,
    val caption: String?,
    val caption_html: String?
)
