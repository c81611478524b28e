/*
 * Fetches meta information on the IO dispatcher. On success, contentManager loads channel images
 * from that data before the data goes to onResult. Otherwise onResult gets the meta-information
 * error string.
 */
package heise.remoting

import de.fenlenex.android.heiseonlineapp.R
import heise.contentManager
import heise.model.MetaInformation
import heise.model.Resource
import heise.model.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContentManagerGetMetaInformationClosure(
    private val onResult: (Resource<MetaInformation>) -> Unit,
    private val manager: ContentManager,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = withContext(Dispatchers.IO) {
            manager.webservice.getMetaInformation()
        }
        if (response is Response.Success) {
            // This runs to completion before onResult is called. It uses the global
            // contentManager, not the manager field.
            withContext(Dispatchers.IO) {
                contentManager.loadChannelImages(response.data)
            }
            onResult(Resource.success(response.data))
        } else {
            onResult(Resource.error(R.string.initializer_loading_error_meta_information))
        }
    }
}
