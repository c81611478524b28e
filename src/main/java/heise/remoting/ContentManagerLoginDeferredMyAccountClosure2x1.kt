/*
 * Suspending function object that fetches the user's account data from the content manager's
 * webservice and returns that response unchanged. The scope argument is ignored.
 */
package heise.remoting

import heise.model.Response
import heise.model.server.MyAccount
import kotlinx.coroutines.CoroutineScope

internal class ContentManagerLoginDeferredMyAccountClosure2x1(
    private val contentManager: ContentManager
) : suspend (CoroutineScope) -> Response<MyAccount> {

    override suspend fun invoke(scope: CoroutineScope): Response<MyAccount> = contentManager.webservice.getMyAccount()
}
