/*
 * Asks contentManager whether a purchase association exists. preferences.plenigoToken is read on
 * each invocation, not at construction.
 */
package heise.viewmodel

import heise.contentManager
import heise.model.Resource
import heise.preferences
import kotlinx.coroutines.CoroutineScope

internal class LoginViewModelLoadPurchaseAssociationClosure1x1 constructor() :
    suspend (CoroutineScope) -> Resource<Boolean> {

    override suspend fun invoke(scope: CoroutineScope): Resource<Boolean> =
        contentManager.getPurchaseAssociation(preferences.plenigoToken)

}
