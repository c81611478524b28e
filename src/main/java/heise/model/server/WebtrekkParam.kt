/*
 * Moshi model with an optional id and two optional maps of nullable strings.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebtrekkParam(
    val content_id: String?,
    val content_group: Map<String, String?>?,
    val custom_parameter: Map<String, String?>?
)
