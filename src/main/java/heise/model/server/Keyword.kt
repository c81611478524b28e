/*
 * Required keyword text with an optional Themenseite, read from JSON.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Keyword(
    val keyword: String,
    val themenseite: Themenseite?,
)
