/*
 * Suspending function object that performs a login against the URL given at construction time,
 * through the content manager's webservice. It returns the attempt response untouched.
 */
package heise.remoting

import heise.model.LoginAttempt
import heise.model.Response
import kotlinx.coroutines.CoroutineScope

internal class ContentManagerLoginLoginResponseClosure2x1(
    private val contentManager: ContentManager,
    private val loginUrl: String
) : suspend (CoroutineScope) -> Response<LoginAttempt> {

    override suspend fun invoke(scope: CoroutineScope): Response<LoginAttempt> = contentManager.webservice.login(loginUrl)
}
