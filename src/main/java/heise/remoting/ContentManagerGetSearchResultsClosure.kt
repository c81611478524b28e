/*
 * Loads one page of search results on the IO dispatcher and passes the outcome to a callback as a
 * Resource. Because the class is a suspend function type, an instance can be handed to a coroutine
 * launcher with every request input fixed at construction.
 */
package heise.remoting

import de.fenlenex.android.heiseonlineapp.R
import heise.model.Resource
import heise.model.Response
import heise.model.StreamPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContentManagerGetSearchResultsClosure(
    private val onResult: (Resource<StreamPage>) -> Unit,
    private val contentManager: ContentManager,
    private val query: String,
    private val channel: String,
    private val sort: String,
    private val offset: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = withContext(
            Dispatchers.IO,
            ContentManagerGetSearchResultsResponseClosure1x1(contentManager, query, channel, sort, offset)
        )

        if (response is Response.Success) {
            onResult(Resource.success(response.data))
        } else {
            // Any non-success response becomes the generic loading error string, with no detail
            // from the failure.
            onResult(Resource.error(R.string.loading_error))
        }
    }
}
