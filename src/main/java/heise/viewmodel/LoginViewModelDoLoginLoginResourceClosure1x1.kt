/*
 * Holds a username and password and, when invoked with a coroutine scope, passes them to
 * contentManager.login and returns its Resource.
 */
package heise.viewmodel

import heise.contentManager
import heise.model.Resource
import kotlinx.coroutines.CoroutineScope

internal class LoginViewModelDoLoginLoginResourceClosure1x1 constructor(
    private val username: String,
    private val password: String
) : suspend (CoroutineScope) -> Resource<Unit> {

    override suspend fun invoke(scope: CoroutineScope): Resource<Unit> =
        contentManager.login(username, password)

}
