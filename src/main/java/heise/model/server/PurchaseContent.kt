/*
 * Describes purchase content: a required list of entries, an optional error template and a
 * required logo URL.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseContent(
    val content: List<PurchaseContentEntry>,
    val errorTemplate: PurchaseErrorTemplate?,
    val logoUrl: String
)
