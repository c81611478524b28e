/*
 * A post field from server JSON, holding one required name.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostField(
    val name: String
)
