/*
 * Fetches the ignore link for one user id on Dispatchers.IO and hands the result to onResult as a
 * Resource<String>.
 */
package heise.remoting

import de.fenlenex.android.heiseonlineapp.R
import heise.model.Resource
import heise.model.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asynchronously load the link to ignore a certain user.
 */
internal class ContentManagerGetIgnoreLinkClosure(
    private val onResult: (Resource<String>) -> Unit,
    private val contentManager: ContentManager,
    private val userId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = withContext(Dispatchers.IO) {
            contentManager.webservice.getIgnoreLink(userId)
        }
        // Any non-Success response yields loading_error, so onResult never receives a link from an
        // Invalid or Error response.
        when (response) {
            is Response.Success -> onResult(Resource.success(response.data))
            else -> onResult(Resource.error(R.string.loading_error))
        }
    }
}
