/*
 * Vertical layout that keeps the first and last children of its inflated binding and places one
 * RecommendationView per Recommendation between them. Click callbacks stored here are forwarded
 * from each child view, and the about view reports Outbrain's about URL. Child lambdas read the
 * stored fields at click time, so listeners can be set before or after setRecommendations.
 */
package heise.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.outbrain.OBSDK.Outbrain
import de.fenlenex.android.heiseonlineapp.databinding.ViewRecommendationLayoutBinding
import heise.model.Recommendation
import timber.log.Timber

class RecommendationLayout : LinearLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var binding: ViewRecommendationLayoutBinding
    private var onArticleClick: ((String) -> Unit)? = null
    private var onAdClick: ((String) -> Unit)? = null
    private var onDisclosureClick: ((String) -> Unit)? = null
    private var onAboutClick: ((String) -> Unit)? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The inflated children are added directly to this layout, which is what the index
        // arithmetic in setRecommendations relies on.
        binding = ViewRecommendationLayoutBinding.inflate(inflater, this)
        orientation = VERTICAL

        binding.about.setOnClickListener {
            onAboutClick?.invoke(Outbrain.getOutbrainAboutURL())
        }
    }

    fun setRecommendations(url: String, recommendations: List<Recommendation>) {
        // Clears the previous recommendations between the first and last child. For example, 5
        // children means 3 are removed starting at index 1, which needs at least two children to
        // be present.
        removeViews(1, childCount - 2)
        recommendations.forEach { recommendation ->
            try {
                val recommendationView = RecommendationView(context)
                recommendationView.setRecommendation(recommendation)
                // Each lambda reads the field when clicked, so a listener replaced later still
                // takes effect.
                recommendationView.setOnAdClickListener { url -> onAdClick?.invoke(url) }
                recommendationView.setOnArticleClickListener { url -> onArticleClick?.invoke(url) }
                recommendationView.setOnDisclosureClickListener { url ->
                    onDisclosureClick?.invoke(
                        url
                    )
                }
                // Inserting before the last child keeps that child at the end and keeps the list
                // order.
                addView(
                    recommendationView,
                    childCount - 1,
                    LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                )
            } catch (e: Exception) {
                // A recommendation that throws is logged and skipped, and the rest are still
                // added.
                Timber.e(e)
            }
        }
    }

    /**
     * Each setter keeps one listener and replaces any earlier one.
     */
    fun setOnArticleClickListener(listener: (String) -> Unit) {
        this.onArticleClick = listener
    }

    fun setOnAdClickListener(listener: (String) -> Unit) {
        this.onAdClick = listener
    }

    fun setOnDisclosureClickListener(listener: (String) -> Unit) {
        this.onDisclosureClick = listener
    }

    fun setOnAboutClickListener(listener: (String) -> Unit) {
        this.onAboutClick = listener
    }
}
