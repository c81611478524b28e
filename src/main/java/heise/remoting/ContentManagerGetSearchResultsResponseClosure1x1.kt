/*
 * Wraps one search request as a suspending block that returns the webservice's StreamPage
 * response, with query, channel, sort and offset fixed at construction.
 */
package heise.remoting

import heise.model.Response
import heise.model.StreamPage
import kotlinx.coroutines.CoroutineScope

internal class ContentManagerGetSearchResultsResponseClosure1x1(
		private val manager: ContentManager,
		private val query: String,
		private val channel: String,
		private val sort: String,
		private val offset: Int
) : suspend (CoroutineScope) -> Response<StreamPage> {

	/**
	 * There is no dispatcher switch here, so the request runs in whatever context invokes this
	 * block.
	 */
	override suspend fun invoke(scope: CoroutineScope): Response<StreamPage> =
			manager.webservice.getSearchResults(query, channel, sort, offset)
}
