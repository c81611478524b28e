/*
 * Wraps the ignored-users request as a suspending function value that takes a coroutine scope and
 * delegates to the content manager's webservice.
 */
package heise.remoting

import heise.model.Response
import kotlinx.coroutines.CoroutineScope

/**
 * Load the list of users the user ignores.
 */
internal class ContentManagerGetIgnoredUsersResponseClosure1x1(
    private val contentManager: ContentManager
) : suspend (CoroutineScope) -> Response<List<String>> {

    /**
     * Returns the webservice's Response as is, without catching or transforming anything.
     */
    override suspend fun invoke(scope: CoroutineScope): Response<List<String>> =
        contentManager.webservice.getIgnoredUsers()
}
