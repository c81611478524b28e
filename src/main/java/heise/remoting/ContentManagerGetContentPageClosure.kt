/*
 * Fetches one content page as a suspend function that a coroutine scope can launch: the webservice
 * call runs on Dispatchers.IO, and the Response is then turned into a Resource and passed to
 * onResult.
 */
package heise.remoting

import de.fenlenex.android.heiseonlineapp.R
import heise.model.ContentPage
import heise.model.Resource
import heise.model.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asynchronously load content from given link.
 * If the response is invalid, the link itself is handed on for redirecting.
 */
internal class ContentManagerGetContentPageClosure(
    private val onResult: (Resource<ContentPage>) -> Unit,
    private val url: String,
    private val contentManager: ContentManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = withContext(Dispatchers.IO) {
            contentManager.webservice.getContentPage(url)
        }
        // onResult runs after withContext returns, so it runs on the caller's dispatcher. An
        // Invalid response yields the requested url as a redirect rather than an error.
        when (response) {
            is Response.Success -> onResult(Resource.success(response.data))
            is Response.Invalid -> onResult(Resource.redirecting(url))
            is Response.Error -> onResult(Resource.error(R.string.loading_error))
        }
    }
}
