/*
 * Server login state; all fields default to null, and isLoggedIn needs logged_in exactly 1.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginInfo(
    val logged_in: Int? = null,
    val sso_logged_in: Int? = null,
    val heise_id: String? = null
) {
    val isLoggedIn: Boolean
        get() = logged_in == 1
}
