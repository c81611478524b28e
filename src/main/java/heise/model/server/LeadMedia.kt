/*
 * Media entry with required id and type, optional caption and poster.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LeadMedia(
    val id: String,
    val caption: String?,
    val type: String,
    val poster: Image?,
)
