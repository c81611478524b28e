/*
 * Fetches one forum post's interactions as a suspending block and reports the outcome through
 * onResult.
 */
package heise.remoting

import de.fenlenex.android.heiseonlineapp.R
import heise.model.ForumInteractions
import heise.model.Resource
import heise.model.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContentManagerGetPostInteractionsClosure(
		private val onResult: (Resource<ForumInteractions>) -> Unit,
		private val manager: ContentManager,
		private val postUrl: String
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		// Only Response.Success yields data; every other response kind becomes the generic
		// loading_error resource, so callers never see failure details.
		when (val response = withContext(Dispatchers.IO) {
			manager.webservice.getPostInteractions(postUrl)
		}) {
			is Response.Success -> onResult(Resource.success(response.data))
			else -> onResult(Resource.error(R.string.loading_error))
		}
	}
}
