/*
 * Holds an offer's sku, title, description, button texts and successPage link, all non-null.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseContentOffer(
    val sku: String,
    val title: String,
    val description: String,
    val buttonText: List<String>,
    val successPage: Link,
) : PurchaseContentEntry
