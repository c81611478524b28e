/*
 * Requests the feedback URL on the IO dispatcher and reports through onResult: the response data
 * on success, or a generic loading error for any other response.
 */
package heise.remoting

import de.fenlenex.android.heiseonlineapp.R
import heise.model.Resource
import heise.model.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendFeedbackFlow(
  onResult: (Resource<String>) -> Unit,
  manager: ContentManager,
  url: String
) {
  val response = withContext(Dispatchers.IO) { sendFeedbackResponseFetch(manager, url) }
  if (response is Response.Success) {
    onResult(Resource.success(response.data))
  } else {
    onResult(Resource.error<String>(R.string.loading_error))
  }
}
