/*
 * Fetches the account on the IO dispatcher, writes its two ad flags into heiseApp and reports them
 * to onResult as a success.
 */
package heise.remoting

import heise.heiseApp
import heise.model.Resource
import heise.model.Response
import heise.model.server.MyAccount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContentManagerGetMyAccountClosure(
    private val onResult: (Resource<MyAccount>) -> Unit,
    private val manager: ContentManager,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = withContext(Dispatchers.IO) {
            manager.webservice.getMyAccount()
        }
        // A failed response or null data resets both flags to false rather than keeping their
        // earlier values.
        heiseApp.hasReduceAds = (response as? Response.Success)?.data?.reduceAds ?: false
        heiseApp.hasRemoveAds = (response as? Response.Success)?.data?.removeAds ?: false
        // Built from the heiseApp flags just set, so even a failed request yields Resource.success
        // with both flags false.
        onResult(Resource.success(MyAccount(heiseApp.hasReduceAds, heiseApp.hasRemoveAds)))
    }
}
