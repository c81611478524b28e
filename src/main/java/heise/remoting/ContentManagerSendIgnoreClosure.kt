package heise.remoting

import de.fenlenex.android.heiseonlineapp.R

import heise.model.Resource
import heise.model.Response

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContentManagerSendIgnoreClosure(
	private val onResult: (Resource<String>) -> Unit,
	private val manager: ContentManager,
	private val url: String
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		/*
		 * The error handling this method is very unspecial. The 'success' is a bit unspecific, because we don't
		 * know what happened, but that's ok. The only important state is the error state telling the user
		 * something went wrong.
		 */
		when (val response = withContext(Dispatchers.IO) { manager.webservice.sendIgnore(url) }) {
			is Response.Success -> {
				onResult(Resource.success(response.data))
			}
			else -> {
				onResult(Resource.error(R.string.loading_error))
			}
		}
	}
}
