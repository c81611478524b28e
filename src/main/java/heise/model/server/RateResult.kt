/*
 * Holds an optional message string and an optional integer is_error, each null when absent.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RateResult(
        val message: String?,
        val is_error: Int?
)
