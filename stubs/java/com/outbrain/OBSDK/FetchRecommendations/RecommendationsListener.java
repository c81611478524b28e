// Stand-in for the Outbrain SDK (not served): the answer to a recommendations request.
// Java without nullability annotations (the app implements it with both forms).
package com.outbrain.OBSDK.FetchRecommendations;

import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;

public interface RecommendationsListener {
    void onOutbrainRecommendationsSuccess(OBRecommendationsResponse recommendations);
    void onOutbrainRecommendationsFailure(Exception ex);
}
