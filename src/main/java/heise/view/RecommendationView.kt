/*
 * Shows one recommendation as a card inside an Outbrain viewability frame and styles it as either
 * a paid or an organic item. Each constructor inflates the layout into this view and makes it
 * selectable. setRecommendation first binds the shared title, source and thumbnail, then picks the
 * paid or organic branch from isPaid. Click callbacks live in fields that are read only when a
 * click happens, so listeners may be set before or after binding.
 */
package heise.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.outbrain.OBSDK.Outbrain
import com.outbrain.OBSDK.Viewability.OBFrameLayout
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ViewRecommendationBinding
import heise.extension.setForegroundSelectable
import heise.model.Recommendation

class RecommendationView : OBFrameLayout {

    private lateinit var binding: ViewRecommendationBinding
    /**
     * Nullable callbacks, so a click that arrives before its listener is set does nothing.
     */
    private var onArticleClick: ((url: String) -> Unit)? = null
    private var onDisclosureClick: ((url: String) -> Unit)? = null
    private var onAdClick: ((url: String) -> Unit)? = null

    constructor(context: Context) : super(context) {
        binding = ViewRecommendationBinding
            .inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        setForegroundSelectable()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewRecommendationBinding
            .inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        setForegroundSelectable()
    }

    fun setRecommendation(recommendation: Recommendation) {
        setupCommonRecommendation(recommendation)
        if (recommendation.isPaid) {
            setupPaidRecommendation(recommendation)
        } else {
            setupOrganicRecommendation(recommendation)
        }
    }

    private fun setupCommonRecommendation(recommendation: Recommendation) {
        // Registers this view for viewability tracking of the given listing before any content is
        // bound.
        Outbrain.configureViewabilityPerListingFor(this, recommendation.rawData)
        binding.title.text = recommendation.title
        binding.source.text = recommendation.source
        // A null or empty thumbnail hides the image. Otherwise the image is set VISIBLE again,
        // because a rebound view may have been hidden by an earlier call.
        if (recommendation.thumbnailUrl.isNullOrEmpty()) {
            binding.image.visibility = View.GONE
        } else {
            binding.image.visibility = View.VISIBLE
            // Thumbnails skip Glide's disk cache, so each load comes from memory or the network.
            Glide.with(context).load(recommendation.thumbnailUrl).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(binding.image)
        }
    }

    private fun setupPaidRecommendation(recommendation: Recommendation) {
        binding.adLabel.visibility = View.VISIBLE
        setBackgroundResource(R.drawable.card_background_ad)
        // Paid cards send their click to onAdClick and never to onArticleClick.
        setOnClickListener { onAdClick?.invoke(recommendation.url) }
        if (recommendation.shouldDisplayDisclosureIcon) {
            Glide.with(context).load(recommendation.disclosureIconUrl).into(binding.disclosure)
            binding.disclosureFrame.setOnClickListener {
                // The !! asserts that disclosureClickUrl is set whenever
                // shouldDisplayDisclosureIcon is true.
                onDisclosureClick?.invoke(recommendation.disclosureClickUrl!!)
            }
            binding.disclosureFrame.visibility = View.VISIBLE
        } else {
            binding.disclosureFrame.visibility = View.GONE
        }
    }

    private fun setupOrganicRecommendation(recommendation: Recommendation) {
        setBackgroundResource(R.drawable.card_background)
        setOnClickListener { onArticleClick?.invoke(recommendation.url) }
        // Both ad-only elements are hidden here, because a view last bound to a paid
        // recommendation would still show them.
        binding.disclosureFrame.visibility = View.GONE
        binding.adLabel.visibility = View.GONE
    }

    fun setOnArticleClickListener(listener: (url: String) -> Unit) {
        onArticleClick = listener
    }

    fun setOnAdClickListener(listener: (url: String) -> Unit) {
        onAdClick = listener
    }

    fun setOnDisclosureClickListener(listener: (url: String) -> Unit) {
        onDisclosureClick = listener
    }

}
