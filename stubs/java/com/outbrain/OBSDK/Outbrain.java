// Stand-in for the Outbrain SDK (not served): recommendations. There is no recommendation server:
// fetchRecommendations answers at once with an empty response.
package com.outbrain.OBSDK;

import android.content.Context;
import android.view.View;
import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;
import java.util.Collections;

public final class Outbrain {
    private Outbrain() {}

    public static void register(Context context, String partnerKey) {}

    /** Answers the listener on the calling thread with an empty response. */
    public static void fetchRecommendations(OBRequest request, RecommendationsListener listener) {
        listener.onOutbrainRecommendationsSuccess(new OBRecommendationsResponse(Collections.emptyList()));
    }

    public static String getUrl(OBRecommendation recommendation) { return recommendation.getUrl(); }
    public static String getOutbrainAboutURL() { return "https://www.outbrain.com/what-is/"; }
    public static void configureViewabilityPerListingFor(View view, OBRecommendation recommendation) {}
}
