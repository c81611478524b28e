/*
 * Fetches the search page on the IO dispatcher and hands only its tracking info to a callback,
 * wrapped in a Resource.
 */
package heise.remoting

import de.fenlenex.android.heiseonlineapp.R
import heise.model.Resource
import heise.model.Response
import heise.model.TrackingInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContentManagerGetSearchTrackingInfoClosure(
    private val onResult: (Resource<TrackingInfo>) -> Unit,
    private val contentManager: ContentManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only the request switches to IO; once withContext returns, the callback runs in the
        // dispatcher of the invoking coroutine.
        val response = withContext(Dispatchers.IO) {
            contentManager.webservice.getSearchPage()
        }

        if (response is Response.Success) {
            onResult(Resource.success(response.data.trackingInfo))
        } else {
            // Failures carry no detail, only the generic loading error string.
            onResult(Resource.error(R.string.loading_error))
        }
    }
}
