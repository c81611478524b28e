/*
 * One link from the server's JSON; its url is required, both type fields optional.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Link(
    val url: String,
    val type: String?,
    val content_type: String?
)
