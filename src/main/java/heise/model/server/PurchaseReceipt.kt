/*
 * Purchase record that Moshi reads and writes through PurchaseReceiptJsonAdapter.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseReceipt(val productId: String, val subscription: Boolean, val purchaseToken: String)
