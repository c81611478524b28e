/*
 * Moshi model with one required string; parsing fails without it.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Webtrekk(
    val campaign_android: String
)
