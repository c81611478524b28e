/*
 * Fetches the stream page at the given URL on the IO dispatcher and forwards it to a callback as a
 * success or error Resource.
 */
package heise.remoting

import de.fenlenex.android.heiseonlineapp.R
import heise.model.Resource
import heise.model.Response
import heise.model.StreamPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContentManagerGetStreamPageClosure(
    private val onResult: (Resource<StreamPage>) -> Unit,
    private val contentManager: ContentManager,
    private val url: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only the request runs on IO; onResult is called in the invoking coroutine's context
        // after withContext returns.
        val response = withContext(Dispatchers.IO) {
            contentManager.webservice.getStreamPage(url)
        }

        if (response is Response.Success) {
            onResult(Resource.success(response.data))
        } else {
            // Any non-success response becomes the generic loading error message.
            onResult(Resource.error(R.string.loading_error))
        }
    }
}
