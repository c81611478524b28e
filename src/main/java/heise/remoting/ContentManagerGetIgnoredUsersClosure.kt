/*
 * Fetches the ignored-users list on the IO dispatcher and stores a successful, non-null result in
 * preferences. It then always reports the stored list to onResult as a success, so the callback
 * never receives an error resource.
 */
package heise.remoting

import heise.model.Resource
import heise.model.Response
import heise.preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContentManagerGetIgnoredUsersClosure(
    private val onResult: (Resource<List<String>>) -> Unit,
    private val manager: ContentManager,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = withContext(Dispatchers.IO, ContentManagerGetIgnoredUsersResponseClosure1x1(manager))
        if (response is Response.Success) {
            // A success with null data leaves the stored list as it was.
            response.data?.let { preferences.ignoredUsers = it }
        }
        // Falls back to the locally stored list when the request failed
        onResult(Resource.success(preferences.ignoredUsers))
    }
}
