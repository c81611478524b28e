/*
 * Shows a slideshow, loaded from the URL passed in the intent, as a swipeable pager of image
 * fragments with a caption, a page indicator and a fullscreen mode. Once the app is initialized,
 * the view model loads the slideshow page, and the observer binds its images into the pager
 * adapter. Page changes write the selected position back into the model, then refresh the caption
 * and indicator and record tracking. The model's fullscreen flag is the shared state that the back
 * button, image taps and system bar changes all flip through toggleSystemUI. A visited timer runs
 * while the activity is started and marks the slideshow as read after five seconds.
 */
package heise.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ActivityGalleryBinding
import heise.extension.setHtml
import heise.extension.stringExtra
import heise.fragment.GalleryFragment
import heise.heiseApp
import heise.initializer
import heise.model.Image
import heise.model.SlideshowPage
import heise.model.handleResource
import heise.utils.DepthPageTransformer
import heise.utils.OnArticleVisited
import heise.utils.openExternalLink
import heise.utils.track
import heise.viewmodel.GalleryViewModel
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus

class GalleryActivity : BasicActivity(), GalleryFragment.OnGalleryImageTapListener {
    companion object {
        /**
         * Delay in milliseconds, since Timer.schedule takes milliseconds.
         */
        private const val TIMER_DELAY: Long = 5000

        private const val EXTRA_URL = "url"

        /**
         * Stores the slideshow URL under EXTRA_URL, where the url delegate below reads it back.
         */
        fun createIntent(context: Context, slideshowUrl: String): Intent {
            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtra(EXTRA_URL, slideshowUrl)
            return intent
        }
    }

    private val url: String by stringExtra(EXTRA_URL)

    private lateinit var binding: ActivityGalleryBinding

    private lateinit var model: GalleryViewModel

    /**
     * Longest display side in pixels, so the requested image size fits either orientation.
     */
    private var maxWidth: Int = 0

    /**
     * Back first leaves fullscreen, and only closes the activity when the gallery is not
     * fullscreen.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (model.isFullscreen) {
                toggleSystemUI(false)
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initActionBar(binding.toolbar)
        setDisplayShowTitleEnabled(false)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Leave fullscreen when the system bars become visible again
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                toggleSystemUI(false)
            }
        }

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // For example, a 1080 by 2340 display gives 2340.
        maxWidth = Math.max(metrics.widthPixels, metrics.heightPixels)

        model = GalleryViewModel.create(this)
        // Applies the model's stored fullscreen flag so the window matches it from the start.
        toggleSystemUI(model.isFullscreen)

        if (initializer.isSuccess) {
            onAppInitialized()
        }
    }

    override fun onStart() {
        super.onStart()
        // On the first start no slideshow data exists yet, so no timer is scheduled; it starts
        // once data arrives in the observer.
        startVisitedTimer()
        trackIVW()
    }

    override fun onStop() {
        super.onStop()
        stopVisitedTimer()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onGalleryImageTap(index: Int) {
        toggleSystemUI(!model.isFullscreen)
    }

    override fun onAppInitialized() {
        model.init(url)
        model.slideshowPage.observe(this) { resource ->
            resource.handleResource(binding.loadingView, null) { slideshowPage, isCached, _ ->
                if (!isCached) {
                    trackIVW()
                }
                startVisitedTimer()
                bindSlideshowPage(slideshowPage)
            }
        }

        binding.galleryPager.adapter = GalleryStateAdapter(supportFragmentManager)
        binding.galleryPager.setPageTransformer(true, DepthPageTransformer())
        binding.galleryPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Kept in the model so bindSlideshowPage can reselect the same page after the data
                // is delivered again.
                model.currentIndex = position

                setCaption(position)
                updateIndicator()

                trackIVW()
            }
        })

        // The retry action reloads through model.update().
        binding.loadingView.init(R.string.loading_slideshow_page, R.string.loading_error) {
            model.update()
        }
        binding.loadingView.setDarkMode(true)
    }

    private fun bindSlideshowPage(slideshowPage: SlideshowPage) {
        binding.toolbarTitle.text = slideshowPage.title
        (binding.galleryPager.adapter as GalleryStateAdapter).images = slideshowPage.images
        binding.galleryPager.currentItem = model.currentIndex

        setCaption(model.currentIndex)
        updateIndicator()
    }

    private fun toggleSystemUI(isFullscreen: Boolean) {
        if (isFullscreen) {
            supportActionBar?.hide()
            // Hides both the status and navigation bars, and immersive mode keeps them hidden
            // until the user swipes from an edge.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE
        } else {
            supportActionBar?.show()
            // Same flags without HIDE_NAVIGATION, so the navigation bar comes back while the
            // status bar stays hidden.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE
        }

        // The caption is shown only outside fullscreen and only when it has text.
        binding.captionContainer.visibility = if (isFullscreen || binding.caption.text.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        model.isFullscreen = isFullscreen
    }

    private fun setCaption(index: Int) {
        // getOrNull yields null for an index outside the list, as does missing data, and the
        // caption is then left unchanged.
        model.slideshowPage.value?.data?.images?.getOrNull(index)?.let {
            binding.caption.setHtml(it.joinedCaption) { url ->
                openExternalLink(url)
            }
            binding.captionContainer.visibility = if (model.isFullscreen || binding.caption.text.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    private fun updateIndicator() {
        // currentIndex is zero-based, so position 0 of 12 images passes 1 and 12 to the format
        // string.
        binding.toolbarIndicator.text = resources.getString(R.string.gallery_indicator, model.currentIndex + 1, binding.galleryPager.adapter!!.count)
        binding.toolbarIndicator.visibility = View.VISIBLE
    }

    private fun trackIVW() {
        // Tracking is skipped until the app is initialized.
        if (!initializer.isSuccess) {
            return
        }

        model.track()
    }

    private var timer: Timer? = null

    // Marks the slideshow as read once it has been shown for TIMER_DELAY
    private fun startVisitedTimer() {
        // Cancels any earlier timer so at most one mark-as-read is pending.
        timer?.cancel()
        // The page is captured when the timer is scheduled, so a later reload does not change
        // which id is marked.
        val slideshowPage = model.slideshowPage.value?.data
        if (slideshowPage != null) {
            timer = Timer().also {
                it.schedule(object: TimerTask() {
                    override fun run() {
                        // Runs on the Timer's own background thread, not the main thread.
                        onTimerExceeded(slideshowPage.id)
                    }
                }, TIMER_DELAY)
            }
        }
    }

    private fun stopVisitedTimer() {
        timer?.cancel()
    }

    private fun onTimerExceeded(articleId: String) {
        heiseApp.setArticleRead(articleId)
        EventBus.getDefault().post(OnArticleVisited(articleId))
    }

    /**
     * Only the current page's fragment is resumed, and the state adapter lets off-screen fragments
     * be destroyed while keeping their saved state.
     */
    private inner class GalleryStateAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        var images: List<Image> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getCount() = images.size

        override fun getItem(position: Int): GalleryFragment {
            // Each fragment gets an image URL sized for maxWidth and its own position, which it
            // hands back through onGalleryImageTap.
            return GalleryFragment.newInstance(images[position].getUrl(maxWidth), position)
        }
    }
}
