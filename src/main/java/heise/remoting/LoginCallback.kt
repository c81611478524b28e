/*
 * Awaits the manager's login with these credentials, then passes its Resource result to onResult.
 */
package heise.remoting

import heise.model.Resource

suspend fun loginCallback(
  onResult: (Resource<Unit>) -> Unit,
  manager: ContentManager,
  username: String,
  password: String
) {
  onResult(manager.login(username, password))
}
