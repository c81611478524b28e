/*
 * Pairs a link's href with its name, decoded from JSON by a generated Moshi adapter.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackLink(
    val href: String,
    val name: String
)
