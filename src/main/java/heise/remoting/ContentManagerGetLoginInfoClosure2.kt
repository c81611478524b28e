/*
 * Forwards the Resource returned by manager.getLoginInfo() straight to onResult, with no
 * dispatcher switch or error mapping of its own.
 */
package heise.remoting

import heise.model.Resource
import heise.model.server.LoginInfo
import kotlinx.coroutines.CoroutineScope

internal class ContentManagerGetLoginInfoClosure2(
    private val onResult: (Resource<LoginInfo>) -> Unit,
    private val manager: ContentManager,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        onResult(manager.getLoginInfo())
    }
}
