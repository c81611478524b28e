/*
 * Fetches the topic list from the content manager's webservice and hands the result to a callback.
 * A Success response is sorted and passed on as a success resource. Any other response becomes an
 * error resource carrying the loading-error string.
 */
package heise.remoting

import de.fenlenex.android.heiseonlineapp.R
import heise.model.Resource
import heise.model.Response
import heise.model.Topic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContentManagerGetTopicsClosure(
    private val onResult: (Resource<List<Topic>>) -> Unit,
    private val contentManager: ContentManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // Only the webservice call runs on the IO dispatcher. Because withContext returns to the
        // caller's context, the sorting and the callback run on the dispatcher that invoked this
        // closure.
        when (val topicsResponse = withContext(Dispatchers.IO) { contentManager.webservice.getTopics() }) {

            is Response.Success -> {

                // topics are sorted case-insensitively
                val sortedList = topicsResponse.data.sortedWith(
                    ContentManagerGetTopicsInvokeSuspendInlinedCompareByClosure1x1(String.CASE_INSENSITIVE_ORDER)
                )
                // sortedWith returns a new list, so the response's own data keeps its original
                // order.
                onResult(Resource.success(sortedList))
            }

            else -> onResult(Resource.error(R.string.loading_error))
        }
    }
}
