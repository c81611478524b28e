/*
 * Wraps the Play Billing client for subscriptions. It loads product details, starts the purchase
 * flow, and restores an existing subscription by exchanging its purchase token for a server token
 * through contentManager. Each public suspend call first runs connect, which serializes connection
 * attempts and records readiness on heiseApp. restorePurchases keeps preferences.productId and
 * preferences.plenigoToken in step with what the store reports, and clears both when a successful
 * query finds no purchased item.
 */
package heise.remoting

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import de.fenlenex.android.heiseonlineapp.R
import heise.contentManager
import heise.heiseApp
import heise.model.Resource
import heise.preferences
import heise.extension.acknowledgePurchase
import heise.extension.connect
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class PurchaseManager(context: Context) {

	private val _purchasesUpdatedLiveData: MutableLiveData<List<Purchase>> = MutableLiveData()
	val purchasesUpdatedLiveData: LiveData<List<Purchase>> = _purchasesUpdatedLiveData
	/**
	 * The billing result is ignored, so observers get whatever list the client hands over, which
	 * can be null; setting value requires the main thread.
	 */
	private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, list -> _purchasesUpdatedLiveData.value = list }
	private val billingClient: BillingClient = BillingClient
		.newBuilder(context)
		.enablePendingPurchases()
		.setListener(purchasesUpdatedListener)
		.build()
	private val mutex: Mutex = Mutex()

	fun launchBillingFlow(activity: Activity, productDetails: ProductDetails): BillingResult {
		// Only the first offer's token is used, so a product with several offers is always bought
		// with the offer listed first.
		val productDetailsParamsList =
			productDetails.subscriptionOfferDetails?.first()?.offerToken?.let { offerToken ->
				listOf(BillingFlowParams.ProductDetailsParams
						   .newBuilder()
						   .setProductDetails(productDetails)
						   .setOfferToken(offerToken)
						   .build())
			} ?: kotlin.run {
				// A product with no offer gets a locally built USER_CANCELED result and no UI
				// opens, so callers handle it like a user abort.
				Timber.w("No offer token for ${productDetails.productId}")
				return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build()
			}
		val billingFlowParams = BillingFlowParams
			.newBuilder()
			.setProductDetailsParamsList(productDetailsParamsList)
			.build()
		return billingClient.launchBillingFlow(activity, billingFlowParams)
	}

	private suspend fun getPurchases(): Resource<List<Purchase>> {
		if (!connect()) return Resource.error(R.string.purchase_connect_error)
		val params = QueryPurchasesParams.newBuilder()
			.setProductType(BillingClient.ProductType.SUBS)
			.build()

		// The result is destructured into the response and the purchase list.
		val (billingResult, purchases) = billingClient.queryPurchasesAsync(params)

		return when (billingResult.responseCode) {
			BillingClient.BillingResponseCode.OK -> Resource.success(purchases)
			else                                 -> Resource.error(R.string.purchase_get_purchases_error)
		}
	}

	suspend fun restorePurchases(): Resource<Purchase> {
		if (!connect()) return Resource.error(R.string.purchase_connect_error)

		val purchasesResource: Resource<List<Purchase>> = getPurchases()
		// Pending purchases are skipped, and on an error the data is null, so purchase stays null.
		val purchase: Purchase? = purchasesResource.data?.firstOrNull { purchase -> purchase.purchaseState == Purchase.PurchaseState.PURCHASED }
		if (purchase == null) {
			// Stored credentials are wiped only when the query succeeded and held no purchased
			// entry; after a query error they are kept.
			if (purchasesResource.status == Resource.Status.SUCCESS) {
				preferences.productId = ""
				preferences.plenigoToken = ""
			}
			// Passes the query status through, so callers see either success with no data or the
			// original error.
			return Resource(purchasesResource.status, purchase, purchasesResource.errorMessage, null)
		}

		// Only the first product of the purchase is considered
		val productId: String = purchase.products.first()
		preferences.productId = productId

		Timber.d("Verify purchase for product $productId: $purchase")
		// The server checks the purchase token and answers with the token stored below; any error
		// aborts before saving or acknowledging.
		val tokenResource: Resource<String> = contentManager.getPlenigoToken(productId, purchase.purchaseToken)
		if (tokenResource.status == Resource.Status.ERROR) {
			return Resource.error(R.string.purchase_validation_error)
		}

		//Purchase was validated. Update token.
		preferences.plenigoToken = requireNotNull(tokenResource.data)
		Timber.d("Received token for purchase")

		if (!purchase.isAcknowledged) {
			// A failed acknowledgement is only logged and does not change the result returned.
			val result: BillingResult? = acknowledgePurchase(purchase)
			Timber.d("Acknowledged Purchase: ${result?.responseCode}")
		}

		return Resource(purchasesResource.status, purchase, purchasesResource.errorMessage, null)
	}

	suspend fun getProducts(productIds: List<String>): Resource<List<ProductDetails>> {
		if (!connect()) return Resource.error(R.string.purchase_connect_error)

		// Every id is requested as a subscription product.
		val productList = productIds.map { sku ->
			QueryProductDetailsParams.Product
				.newBuilder()
				.setProductId(sku)
				.setProductType(BillingClient.ProductType.SUBS)
				.build()
		}
		val params = QueryProductDetailsParams.newBuilder()
			.setProductList(productList)
			.build()
		val (billingResult, productDetails) = billingClient.queryProductDetails(params)

		return when (billingResult.responseCode) {
			BillingClient.BillingResponseCode.OK -> Resource.success(productDetails)
			else                                 -> Resource.error(R.string.purchase_get_products_error)
		}
	}

	private suspend fun acknowledgePurchase(purchase: Purchase): BillingResult? {
		if (!connect()) return null
		// These guards make the call a no-op, returning null, for pending or already acknowledged
		// purchases.
		if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return null
		if (purchase.isAcknowledged) return null

		val params = AcknowledgePurchaseParams.newBuilder()
			.setPurchaseToken(purchase.purchaseToken)
			.build()
		return billingClient.acknowledgePurchase(params)
	}

	// Connects the billing client one caller at a time and stores the readiness in the app
	private suspend fun connect(): Boolean {
		// The isReady check and the connect call run inside the lock, so concurrent callers never
		// start two connections; any exception counts as not ready.
		heiseApp.isBillingReady = mutex.withLock {
			try {
				if (!billingClient.isReady) {
					val result: Int = billingClient.connect()
					result == BillingClient.BillingResponseCode.OK
				} else {
					true
				}
			} catch (exception: Exception) {
				exception.printStackTrace()
				false
			}
		}
		return heiseApp.isBillingReady
	}
}
