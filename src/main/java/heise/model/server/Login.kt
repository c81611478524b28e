/*
 * Login data from server JSON; only error may be null.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Login(
    val password_field: String,
    val username_field: String,
    val error: LoginError?,
    val query_fields: Map<String, String>
)
