/*
 * Fetches the feedback links for one post on Dispatchers.IO and reports them to onResult as a
 * Resource, in the same shape as the other ContentManager closures.
 */
package heise.remoting

import de.fenlenex.android.heiseonlineapp.R
import heise.model.FeedbackLink
import heise.model.Resource
import heise.model.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asynchronously load links for the posts feed back options
 */
internal class ContentManagerGetFeedbackLinksClosure(
    private val onResult: (Resource<List<FeedbackLink>>) -> Unit,
    private val contentManager: ContentManager,
    private val postId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = withContext(Dispatchers.IO) {
            contentManager.webservice.getFeedbackLinks(postId)
        }
        // Any response other than Success, including Invalid, becomes the generic loading_error
        // string resource, and onResult runs back on the caller's dispatcher.
        when (response) {
            is Response.Success -> onResult(Resource.success(response.data))
            else -> onResult(Resource.error(R.string.loading_error))
        }
    }
}
