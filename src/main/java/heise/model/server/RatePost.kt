/*
 * Holds a post's optional rating outcome, which Moshi reads through RatePostJsonAdapter.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RatePost(
        val rate_result: RateResult?
)
