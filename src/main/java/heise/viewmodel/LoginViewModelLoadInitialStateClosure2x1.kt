/*
 * Fetches login info by calling contentManager.getLoginInfo each time it is invoked, keeping no
 * state of its own.
 */
package heise.viewmodel

import heise.contentManager
import heise.model.Resource
import heise.model.server.LoginInfo
import kotlinx.coroutines.CoroutineScope

internal class LoginViewModelLoadInitialStateClosure2x1 constructor() :
    suspend (CoroutineScope) -> Resource<LoginInfo> {

    override suspend fun invoke(scope: CoroutineScope): Resource<LoginInfo> =
        contentManager.getLoginInfo()

}
