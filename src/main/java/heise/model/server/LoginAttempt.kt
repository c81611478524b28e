package heise.model.server

import com.squareup.moshi.JsonClass

/** The answer to a login attempt: the login form again (with its error) on failure, no `login` on success */
@JsonClass(generateAdapter = true)
data class LoginAttempt(
    val login: Login?
)
