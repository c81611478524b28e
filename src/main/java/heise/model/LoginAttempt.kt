/*
 * Outcome of one login try: a success flag and an optional error message.
 */
package heise.model

data class LoginAttempt(
		val success: Boolean,
		val error: String?
)
