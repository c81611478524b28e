/*
 * Holds one server purchase record that Moshi reads from JSON. Every property is nullable, so any
 * of its seven keys may be missing or null.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseInformation(val id: String?,
                               val canonical_url: String?,
                               val purchase_offer: PurchaseContent?,
                               val purchase_success: PurchaseContent?,
                               val ping: List<String>?,
                               val ping_tags: PingTags?,
                               val webtrekk: WebtrekkParam?)
