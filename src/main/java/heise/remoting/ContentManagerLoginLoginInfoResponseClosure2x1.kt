/*
 * Suspending function object that asks the content manager's webservice for login info and returns
 * its response as is. The scope parameter is never read.
 */
package heise.remoting

import heise.model.Response
import heise.model.server.LoginInfo
import kotlinx.coroutines.CoroutineScope

internal class ContentManagerLoginLoginInfoResponseClosure2x1(
    private val contentManager: ContentManager
) : suspend (CoroutineScope) -> Response<LoginInfo> {

    override suspend fun invoke(scope: CoroutineScope): Response<LoginInfo> = contentManager.webservice.getLoginInfo()
}
