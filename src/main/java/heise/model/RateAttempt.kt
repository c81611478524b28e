/*
 * Reports an attempt's outcome as a success flag plus optional error text.
 */
package heise.model

data class RateAttempt(
    val success: Boolean,
    val error: String?,
)
