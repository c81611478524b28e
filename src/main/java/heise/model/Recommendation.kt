/*
 * Carries an Outbrain recommendation's display fields plus the raw SDK object, which supplies the
 * click URL.
 */
package heise.model

import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.Outbrain

data class Recommendation(val title: String, val source: String,
                          val isPaid: Boolean,
                          val shouldDisplayDisclosureIcon: Boolean,
                          val thumbnailUrl: String?, val disclosureIconUrl: String?,
                          val disclosureClickUrl: String?, val rawData: OBRecommendation) {
    /**
     * Recomputed from rawData by the Outbrain SDK on every read.
     */
    val url: String
        get() = Outbrain.getUrl(rawData)
}
