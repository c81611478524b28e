/*
 * Adapts the Outbrain SDK listener callbacks to the app's onResult callback, sending both outcomes
 * to getRecommendationsConvertToDomain.
 */
package heise.remoting

import com.outbrain.OBSDK.Entities.OBRecommendationsResponse
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener
import heise.model.Recommendation
import heise.model.Resource
import timber.log.Timber

class ContentManagerGetRecommendationsClosure internal constructor(
		private val onResult: (Resource<List<Recommendation>>) -> Unit
) : RecommendationsListener {

	override fun onOutbrainRecommendationsSuccess(recommendations: OBRecommendationsResponse) {
		getRecommendationsConvertToDomain(onResult, recommendations)
	}

	override fun onOutbrainRecommendationsFailure(exception: Exception) {
		Timber.w(exception)
		// Passes null in place of a response, so failures go through the same conversion path as
		// successes, after the exception is logged.
		getRecommendationsConvertToDomain(onResult, null)
	}
}
