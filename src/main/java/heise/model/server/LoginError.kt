/*
 * Login error from server JSON, carrying an optional text.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginError(
    val text: String?
)
