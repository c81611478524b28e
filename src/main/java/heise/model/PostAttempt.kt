/*
 * Result of a post submission, reduced to a single success flag.
 */
package heise.model

data class PostAttempt(
		val success: Boolean
)
