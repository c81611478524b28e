/*
 * Builds the purchase page by fetching the offer and success pages in parallel, then asking
 * purchaseManager for store details of the offered product ids. onResult gets success only when
 * both fetches succeed and the store returns every offered id; otherwise it gets loading_error.
 */
package heise.remoting

import de.fenlenex.android.heiseonlineapp.R
import heise.model.PurchasePage
import heise.model.Resource
import heise.model.Response
import heise.purchaseManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class ContentManagerGetPurchasePageClosure(
		private val onResult: (Resource<PurchasePage>) -> Unit,
		private val manager: ContentManager
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		// Fetch offer and success pages concurrently
		val offerJob = scope.async(Dispatchers.IO) {
			manager.webservice.getPurchaseOffer()
		}
		val successJob = scope.async(Dispatchers.IO) {
			manager.webservice.getPurchaseSuccess()
		}
		val offer = offerJob.await()
		val success = successJob.await()

		// Both jobs are awaited before this check, so a failed offer still waits for the success
		// fetch to finish.
		if (offer !is Response.Success || success !is Response.Success) {
			onResult(Resource.error(R.string.loading_error))
			return
		}

		val purchaseOffer = offer.data
		val purchaseSuccess = success.data
		val resourcedProductDetails = withContext(Dispatchers.IO) {
			purchaseManager.getProducts(purchaseOffer.productIds)
		}
		// Missing store data becomes an empty list, which fails the containsAll check below unless
		// the offer lists no product ids.
		val productDetails = resourcedProductDetails.data ?: emptyList()
		val productDetailsIds = productDetails.map { it.productId }

		// Only succeed when the store knows every offered product
		if (productDetailsIds.containsAll(purchaseOffer.productIds)) {
			onResult(Resource.success(PurchasePage(purchaseOffer, purchaseSuccess, productDetails)))
		} else {
			onResult(Resource.error(R.string.loading_error))
		}
	}
}
