/*
 * Suspend function that ignores its scope argument and returns the Purchase Resource produced by
 * purchaseManager.restorePurchases.
 */
package heise.activity

import com.android.billingclient.api.Purchase
import heise.model.Resource
import heise.purchaseManager
import kotlinx.coroutines.CoroutineScope

internal class PreferenceActivityRestorePurchaseResponseClosure1x1 : suspend (CoroutineScope) -> Resource<Purchase> {
    override suspend fun invoke(scope: CoroutineScope): Resource<Purchase> =
            purchaseManager.restorePurchases()
}
