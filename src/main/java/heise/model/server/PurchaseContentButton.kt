/*
 * Implements PurchaseContentEntry as a button made of text content and a Link target.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseContentButton(
        val content: String,
        val url: Link
) : PurchaseContentEntry
