/*
 * Holds an optional currency and an optional string value for a price.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Price(
    val currency: String?,
    val string: String?
)
