/*
 * Returns the Resource from purchaseManager.restorePurchases each time it is invoked and keeps no
 * state of its own.
 */
package heise.viewmodel

import com.android.billingclient.api.Purchase
import heise.model.Resource
import heise.purchaseManager
import kotlinx.coroutines.CoroutineScope

internal class LoginViewModelLoadInitialStateClosure1x1 constructor() :
    suspend (CoroutineScope) -> Resource<Purchase> {

    /**
     * The scope parameter is unused here, so the call simply runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope): Resource<Purchase> =
        purchaseManager.restorePurchases()

}
