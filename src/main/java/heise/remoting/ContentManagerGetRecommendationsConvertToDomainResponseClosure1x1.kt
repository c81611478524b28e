/*
 * Converts an optional Outbrain recommendations response into domain Recommendation objects as a
 * suspending block.
 */
package heise.remoting

import com.outbrain.OBSDK.Entities.OBRecommendationsResponse
import heise.model.Recommendation
import heise.model.server.ServerDataMapper
import kotlinx.coroutines.CoroutineScope

internal class ContentManagerGetRecommendationsConvertToDomainResponseClosure1x1(
		private val recommendations: OBRecommendationsResponse?
) : suspend (CoroutineScope) -> List<Recommendation> {

	/**
	 * A null from the mapper becomes an empty list, so the result is never null.
	 */
	override suspend fun invoke(scope: CoroutineScope): List<Recommendation> =
			ServerDataMapper().convertRecommendations(recommendations).orEmpty()
}
