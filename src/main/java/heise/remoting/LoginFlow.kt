/*
 * Signs a user in by running a chain of network requests, each on the IO dispatcher, and storing
 * the results on the shared heiseApp object. The login page comes first, its data turns the
 * credentials into a login URL, and that URL is requested. Login info, purchase association and
 * account details follow in that order. Any failure up to login info returns an error through
 * getError, which also logs the manager out, while the last two requests only set flags.
 */
package heise.remoting

import de.fenlenex.android.heiseonlineapp.R
import heise.heiseApp
import heise.model.Resource
import heise.model.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun loginFlow(
  scope: CoroutineScope,
  manager: ContentManager,
  username: String,
  password: String
): Resource<Unit> {
  heiseApp.logout()

  // Any non-Success response in this step and the next two ends the flow with the no-connection
  // message.
  val loginPageResponse = withContext(Dispatchers.IO) { loginPageResponse(manager) }
  if (loginPageResponse !is Response.Success) {
    return getError(manager, R.string.login_error_no_connection)
  }

  val url = loginPageResponse.data.getUrl(username, password)

  val loginAttemptResponse = withContext(Dispatchers.IO) { loginResponse(manager, url) }
  if (loginAttemptResponse !is Response.Success) {
    return getError(manager, R.string.login_error_no_connection)
  }

  // The request went through but the server refused the login, so its own error text is shown, or
  // the no-connection message when it sent none.
  if (!loginAttemptResponse.data.success) {
    var error = loginAttemptResponse.data.error
    if (error == null) {
      error = heiseApp.getString(R.string.login_error_no_connection)
    }
    return getError(manager, error!!)
  }

  val loginInfoResponse = withContext(Dispatchers.IO) { loginInfoResponse(manager) }
  if (loginInfoResponse !is Response.Success) {
    return getError(manager, R.string.login_error_no_connection)
  }
  
  // Each async is awaited at once, so the association and account requests run one after the
  // other, not concurrently.
  val associationDeferred = scope.async(Dispatchers.IO) { deferredAssociation(manager) }
  val associationResponse = associationDeferred.await()

  // A failed association request counts as associated.
  heiseApp.isPurchaseAssociated = if (associationResponse is Response.Success) associationResponse.data else true
  
  // A failed account request leaves both ad flags off.
  val myAccountDeferred = scope.async(Dispatchers.IO) { deferredMyAccount(manager) }
  val myAccountResponse = myAccountDeferred.await()
  val reduceAds = if (myAccountResponse is Response.Success) myAccountResponse.data.reduceAds else null
  // A Success whose reduceAds is null also ends up false, and the same holds for removeAds below.
  heiseApp.hasReduceAds = if (reduceAds != null) reduceAds else false
  val removeAds = if (myAccountResponse is Response.Success) myAccountResponse.data.removeAds else null
  heiseApp.hasRemoveAds = if (removeAds != null) removeAds else false
  
  // Login info is stored only after every earlier step has passed.
  heiseApp.loginInfo = loginInfoResponse.data

  if (Timber.treeCount > 0) {
    Timber.d("ReduceAds: " + heiseApp.hasReduceAds + " -- removeAds: " + heiseApp.hasRemoveAds)
  }
  
  return Resource.success(null)
}

private fun getError(manager: ContentManager, resId: Int): Resource<Unit> {
  return getError(manager, heiseApp.getString(resId))
}

private fun getError(manager: ContentManager, s: String): Resource<Unit> {
  manager.logout()
  return Resource.error(s)
}

private suspend fun loginPageResponse(manager: ContentManager) = coroutineScope { ContentManagerLoginLoginPageResponseClosure2x1(manager)(this) }

private suspend fun loginResponse(manager: ContentManager, url: String) = coroutineScope { ContentManagerLoginLoginResponseClosure2x1(manager, url)(this) }

private suspend fun loginInfoResponse(manager: ContentManager) = coroutineScope { ContentManagerLoginLoginInfoResponseClosure2x1(manager)(this) }

private suspend fun deferredAssociation(manager: ContentManager) = coroutineScope { ContentManagerLoginDeferredAssociationClosure2x1(manager)(this) }

private suspend fun deferredMyAccount(manager: ContentManager) = coroutineScope { ContentManagerLoginDeferredMyAccountClosure2x1(manager)(this) }
