/*
 * Loads the login page through the manager's webservice on the IO dispatcher and passes it to
 * onResult. Any response that is not a success becomes an error resource carrying the
 * loading-error string.
 */
package heise.remoting

import de.fenlenex.android.heiseonlineapp.R
import heise.model.LoginPage
import heise.model.Resource
import heise.model.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContentManagerGetLoginPageClosure(
    private val onResult: (Resource<LoginPage>) -> Unit,
    private val manager: ContentManager,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = withContext(Dispatchers.IO) {
            manager.webservice.getLoginPage()
        }
        // Only Response.Success carries data here; every other response variant takes the error
        // branch.
        if (response is Response.Success)
            onResult(Resource.success(response.data))
        else
            onResult(Resource.error(R.string.loading_error))
    }
}
