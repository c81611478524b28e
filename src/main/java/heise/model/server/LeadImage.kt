/*
 * Required Image plus optional HTML caption and source strings.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LeadImage(
    val image: Image,
    val caption_html: String?,
    val source_html: String?,
)
