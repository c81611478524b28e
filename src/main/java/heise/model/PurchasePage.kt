/*
 * Bundles offer and success content with the Google Play Billing product details.
 */
package heise.model

import com.android.billingclient.api.ProductDetails

data class PurchasePage(
    val offer: PurchaseInformation,
    val success: PurchaseInformation,
    val productDetails: List<ProductDetails>,
)
