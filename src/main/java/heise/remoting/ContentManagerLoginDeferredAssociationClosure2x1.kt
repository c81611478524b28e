/*
 * Checks the purchase association for the stored plenigo token when one exists. When no token is
 * stored, it reports success without calling the webservice.
 */
package heise.remoting

import heise.model.Response
import heise.preferences
import kotlinx.coroutines.CoroutineScope

internal class ContentManagerLoginDeferredAssociationClosure2x1(
    private val contentManager: ContentManager
) : suspend (CoroutineScope) -> Response<Boolean> {

    override suspend fun invoke(scope: CoroutineScope): Response<Boolean> = if (preferences.plenigoToken.isNotEmpty()) {
        contentManager.webservice.getPurchaseAssociation(preferences.plenigoToken)
    } else {
        // Success(true) here means there was nothing to associate.
        Response.Success(true)
    }
}
