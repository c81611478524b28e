package heise.extension

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Establishes the connection to Google Play.
 * @result The subscription support response code if the connection succeeded,
 * otherwise the response code of the connection to Google Play (-1 if the service disconnected)
 */
public suspend fun BillingClient.connect(): Int = suspendCancellableCoroutine { coroutine ->
    startConnection(object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (coroutine.isActive) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    coroutine.resume(isSubscriptionSupported())
                } else {
                    coroutine.resume(billingResult.responseCode)
                }
            }
        }

        override fun onBillingServiceDisconnected() {
            if (coroutine.isActive) {
                coroutine.resume(-1)
            }
        }
    })
}

/**
 * Returns whether or not the user supports subscription on their device.
 * @return The response code to show whether subscription is supported on the current user's device
 */
private fun BillingClient.isSubscriptionSupported() = isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode

/**
 * Calls the billing library method to acknowledge an in-app billing purchase and
 * returns the billing result.
 *
 * This returns [BillingResponseCode.OK] if the acknowledge went through successfully.
 */
public suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    suspendCancellableCoroutine { coroutine ->
        acknowledgePurchase(params) {
            coroutine.resume(it)
        }
    }

/**
 * Returns the base plan phases of the first subscription offer details or null if none is present.
 */
public fun ProductDetails.getRecurringPricingPhase() = subscriptionOfferDetails?.first()?.pricingPhases?.pricingPhaseList?.firstOrNull { it.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING }
