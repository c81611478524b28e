/*
 * Two nullable string tags read from a server JSON object.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PingTags(
    val dfp_adunit: String?,
    val ivw: String?
)
