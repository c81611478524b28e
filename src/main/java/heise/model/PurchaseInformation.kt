/*
 * Groups ordered content entries with an optional id, an optional error template and tracking
 * info.
 */
package heise.model

data class PurchaseInformation(
    val id: String?,
    val entries: List<PurchaseContentEntry>,
    val errorTemplate: PurchaseErrorTemplate?,
    val trackingInfo: TrackingInfo,
) {
    /**
     * Recomputed on each access: offer product ids in entry order, or empty when there are no
     * offers.
     */
    val productIds: List<String>
        get() = entries.filterIsInstance<PurchaseContentOffer>().map { it.productId }
}
