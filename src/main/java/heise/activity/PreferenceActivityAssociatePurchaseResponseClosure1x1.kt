/*
 * Suspend function that returns the Boolean Resource from contentManager.getPurchaseAssociation
 * for the held token; the scope passed in is not used.
 */
package heise.activity

import heise.contentManager
import heise.model.Resource
import kotlinx.coroutines.CoroutineScope

internal class PreferenceActivityAssociatePurchaseResponseClosure1x1(private val token: String) :
        suspend (CoroutineScope) -> Resource<Boolean> {
    override suspend fun invoke(scope: CoroutineScope): Resource<Boolean> =
            contentManager.getPurchaseAssociation(token)
}
