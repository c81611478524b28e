/*
 * Fetches one page of forum threads described by a ForumInfo. The webservice call runs on
 * Dispatchers.IO, and its Response is mapped to a Resource<ForumPage> for onResult.
 */
package heise.remoting

import de.fenlenex.android.heiseonlineapp.R
import heise.model.ForumInfo
import heise.model.ForumPage
import heise.model.Resource
import heise.model.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asynchronously load a page of the given forum threads.
 */
internal class ContentManagerGetForumThreadsClosure(
    private val onResult: (Resource<ForumPage>) -> Unit,
    private val contentManager: ContentManager,
    private val info: ForumInfo
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = withContext(Dispatchers.IO) {
            contentManager.webservice.getForumThreads(info)
        }
        // Only Success carries data. Every other response reports loading_error, and onResult is
        // invoked after the IO context has been left.
        when (response) {
            is Response.Success -> onResult(Resource.success(response.data))
            else -> onResult(Resource.error(R.string.loading_error))
        }
    }
}
