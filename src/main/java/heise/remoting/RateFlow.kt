/*
 * Fetches a rating response on the IO dispatcher and hands a successful result to the manager's
 * handleRateAttempt with the post and action. Any other response reports a no-connection error
 * through onResult.
 */
package heise.remoting

import de.fenlenex.android.heiseonlineapp.R
import heise.HOApplication
import heise.model.ForumPost
import heise.model.Resource
import heise.model.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun rateFlow(
  onResult: (Resource<Pair<String, HOApplication.Rating>>) -> Unit,
  manager: ContentManager,
  url: String,
  post: ForumPost,
  action: HOApplication.Rating
) {
  val response = withContext(Dispatchers.IO) { rateResponseFetch(manager, url) }
  if (response is Response.Success) {
    manager.handleRateAttempt(onResult, post, action, response.data)
  } else {
    onResult(Resource.error<Pair<String, HOApplication.Rating>>(R.string.login_error_no_connection))
  }
}
