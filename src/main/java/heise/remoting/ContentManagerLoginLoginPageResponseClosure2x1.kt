/*
 * Suspending function object that loads the login page through the content manager's webservice
 * and returns the response directly. The scope is unused.
 */
package heise.remoting

import heise.model.LoginPage
import heise.model.Response
import kotlinx.coroutines.CoroutineScope

internal class ContentManagerLoginLoginPageResponseClosure2x1(
    private val contentManager: ContentManager
) : suspend (CoroutineScope) -> Response<LoginPage> {

    override suspend fun invoke(scope: CoroutineScope): Response<LoginPage> = contentManager.webservice.getLoginPage()
}
