/*
 * Sends a forum post in two network steps, each run on the IO dispatcher: it fetches the posting
 * page at the given URL, then submits the subject, body and notify flag as that page's form
 * parameters. Every outcome reaches the onResult callback: a no-connection error, the unauthorized
 * page itself, a terminal error, or the manager's post-attempt handling.
 */
package heise.remoting

import de.fenlenex.android.heiseonlineapp.R

import heise.model.PostPage
import heise.model.Resource
import heise.model.Response

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContentManagerSendForumPostClosure(
	private val onResult: (Resource<PostPage>) -> Unit,
	private val manager: ContentManager,
	private val url: String,
	private val subject: String,
	private val body: String,
	private val notify: Boolean
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val pageResponse = withContext(Dispatchers.IO) { manager.webservice.getPostPage(url) }

		if (pageResponse !is Response.Success) {
			onResult(Resource.error(R.string.login_error_no_connection))
			return
		}

		val page = pageResponse.data

		// An unauthorized page is passed back as a success, and no post is sent.
		if (!page.isAuthorized) {
			onResult(Resource.success(page))
			return
		}

		val attemptResponse = withContext(Dispatchers.IO) {
			val response = manager.webservice.sendPost(page.url, page.getFormParams(subject, body, notify))
			manager.delaySuccessfulResponse(response)
			response
		}

		when (attemptResponse) {
			is Response.Success -> {
				manager.handlePostAttempt(onResult, attemptResponse.data, page)
			}
			else -> {
				onResult(Resource.error(R.string.post_error_terminal))
			}
		}
	}
}
