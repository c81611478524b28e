/*
 * Hosts one ad banner in a vertical layout between two dividers, and starts hidden. Callers first
 * call setup to record the position, the size group and the ad unit path. updateAd then either
 * tears the banner down, when ads are disabled or setup never ran, or creates the banner once,
 * inserts it, shows the view and loads a fresh request. If a load fails, the whole view is hidden
 * again. resume, pause and destroy are passed on to the banner only when one exists.
 */
package heise.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import de.fenlenex.android.heiseonlineapp.databinding.ViewWrappedPublisherAdBinding
import heise.extension.dip
import heise.heiseApp
import heise.model.TrackingInfo
import timber.log.Timber

class WrappedPublisherAdView : LinearLayout {
    private lateinit var binding: ViewWrappedPublisherAdBinding

    /**
     * Inflating adds the binding's children to this layout, and the view stays GONE until updateAd
     * shows it.
     */
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewWrappedPublisherAdBinding.inflate(inflater, this)

        orientation = VERTICAL
        visibility = View.GONE
    }

    enum class Position {
        TOP,
        MIDDLE,
        BOTTOM
    }

    enum class Size {
        MEDIUM,
        LARGE,
        MEDIUM_LIMITED
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var adView: AdManagerAdView? = null
    var isSetup: Boolean = false
    var position: Position = Position.TOP
    var size: Size = Size.MEDIUM
    var adUnitId: String = ""
    var adTargetingId: String = ""

    fun resume() = adView?.resume()

    fun pause() = adView?.pause()

    fun destroy() = adView?.destroy()

    fun setDividerVisible(visible: Boolean) {
        binding.topDivider.visibility = if (visible) View.VISIBLE else View.GONE
        binding.bottomDivider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Only stores values; nothing loads until updateAd runs. An empty dfpAdUnitTag leaves the base
     * path unchanged, while a tag "x" appends "/x".
     */
    fun setup(position: Position, size: Size, trackingInfo: TrackingInfo, adTargetingId: String = "") {
        this.position = position
        this.size = size
        this.adUnitId = "/6514/m.app.droid.fenlenex.de" +
                (if (trackingInfo.dfpAdUnitTag.isEmpty()) "" else "/${trackingInfo.dfpAdUnitTag}")
        this.adTargetingId = adTargetingId

        isSetup = true
    }

    /**
     * Size and adUnitId are applied only when the banner is created. A later setup with new values
     * takes effect only after a teardown has cleared adView.
     */
    fun updateAd() {
        if (!heiseApp.hasAdsEnabled || !isSetup) {
            visibility = View.GONE
            adView?.let {
                removeView(it)
                it.destroy()
                adView = null
            }
        } else {
            if (adView == null) {
                adView = createAdView()
                // getValue throws for a Size with no SIZE_MAP entry, and all three sizes have one.
                // For MEDIUM the heights are 100, 100, 150 and 250, so the minimum reserved height
                // is 100 dp.
                val adSizes = SIZE_MAP.getValue(size)
                adView?.setAdSizes(*adSizes)
                adView?.adUnitId = adUnitId
                // Reserve at least the height of the smallest allowed ad size
                minimumHeight = context.dip(adSizes.minOf { it.height })

                // Index 2 places the banner after the layout's first two children, and addView
                // throws if fewer than two exist.
                addView(adView, 2)
            }

            visibility = View.VISIBLE

            // Every call sends a new request, even when the banner already exists.
            adView?.loadAd(createPublisherAdRequest())
        }
    }

    @SuppressLint("TimberExceptionLogging")
    private fun createAdView(): AdManagerAdView {
        val adView = AdManagerAdView(context)

        adView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                // The log message is built only when a Timber tree is planted.
                if (Timber.treeCount > 0) {
                    Timber.d("onAdFailedToLoad: $error")
                }
                // Hides the whole wrapper, not just the banner; the next updateAd makes it visible
                // before reloading.
                visibility = View.GONE
            }
        }

        return adView
    }

    private fun createPublisherAdRequest(): AdManagerAdRequest {
        return AdManagerAdRequest.Builder()
            .apply {
                // "cms" targeting is added only for non-blank ids.
                if (adTargetingId.isNotBlank()) addCustomTargeting("cms", adTargetingId)
            }
            .addCustomTargeting("mpos", when (position) {
                Position.TOP -> "top"
                Position.MIDDLE -> "2"
                Position.BOTTOM -> "bottom"
            })
            .build()
    }

    companion object {
        /**
         * Allowed ad sizes in dp for each Size; the banner may serve any size in its array.
         */
        val SIZE_MAP = mapOf(
            Size.MEDIUM to arrayOf(
                AdSize(300, 100),
                AdSize(320, 100),
                AdSize(300, 150),
                AdSize(300, 250)
            ),
            Size.LARGE to arrayOf(
                AdSize(300, 250),
                AdSize(300, 600)
            ),
            Size.MEDIUM_LIMITED to arrayOf(
                AdSize(300, 250)
            )
        )
    }
}
