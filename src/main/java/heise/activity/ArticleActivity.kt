/*
 * Shows a swipeable pager with one article page per URL passed in the Intent, and manages a
 * fullscreen area for web content and a connection to the audio playback service. The companion
 * createIntent variants pack the URL list, start index, title, channel and flags into extras,
 * which the delegated properties read lazily. The pager is built in onAppInitialized, either
 * straight from onCreate or later through that base-class override. The selected page lives in the
 * view model so it survives recreation, and page changes are posted on EventBus. A MediaController
 * is connected in onStart and released in onStop, and the media methods do nothing while it is
 * null.
 */
package heise.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.viewpager.widget.ViewPager
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ActivityArticleBinding
import heise.heiseApp
import heise.initializer
import heise.extension.booleanExtra
import heise.extension.intExtra
import heise.extension.parcelableExtra
import heise.extension.stringArrayExtra
import heise.extension.stringExtra
import heise.extension.toast
import heise.fragment.ArticleFragment
import heise.fragment.FullscreenDialogFragment
import heise.model.Channel
import heise.model.StreamEntry
import heise.model.database.Bookmark
import heise.utils.AudioPlaybackService
import heise.utils.OnAudioIsPlayingChanged
import heise.utils.OnContentPageSelected
import heise.utils.openExternalLink
import heise.viewmodel.ArticleActivityViewModel
import org.greenrobot.eventbus.EventBus

class ArticleActivity : BasicConsentActivity() {

    val model: ArticleActivityViewModel by viewModels()

    /**
     * The bookmarks variant of createIntent writes no title, so this can be null there. hasAds and
     * isReduced fall back to true only when their extra is missing entirely.
     */
    private val titleExtra: String? by stringExtra(EXTRA_TITLE)
    private val urls: Array<String> by stringArrayExtra(EXTRA_URLS)
    private val index: Int by intExtra(EXTRA_INDEX)
    private val channel: Channel by parcelableExtra(EXTRA_CHANNEL)
    private val hasAds: Boolean by booleanExtra(EXTRA_HAS_ADS, true)
    private val isReduced: Boolean by booleanExtra(EXTRA_IS_REDUCED, true)

    /**
     * customView being non-null is the marker that fullscreen web content is showing; back
     * handling and showCustomView both check it.
     */
    private var webChromeClient: WebChromeClient? = null
    private lateinit var binding: ActivityArticleBinding
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var customView: View? = null
    var dialog: FullscreenDialogFragment? = null

    /**
     * Enabled from the start, so it always intercepts back: it first leaves fullscreen content
     * through the web chrome client, and only otherwise closes the activity.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when {
                customView != null -> webChromeClient?.onHideCustomView()
                else -> finish()
            }
        }
    }

    /**
     * Replaced on every onStart; controller is assigned only once this future completes.
     */
    private lateinit var controllerFuture: ListenableFuture<MediaController>
    private var controller: MediaController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityArticleBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // After recreation the view model already holds the page the user swiped to, so the Intent
        // index must not overwrite it.
        if (savedInstanceState == null) {
            model.currentIndex = index
        }

        initActionBar(binding.toolbar)
        setActionBarTitle(titleExtra)
        binding.toolbar.setBackgroundColor(channel.primaryColor)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // If initialization has not succeeded yet, the pager stays without an adapter here.
        if (initializer.isSuccess)
            onAppInitialized()
    }

    override fun onAppInitialized() {
        val adapter = PagerAdapter(supportFragmentManager)
        binding.pager.adapter = adapter
        // Restores the page, e.g. index 2 of five URLs opens the third article.
        binding.pager.currentItem = model.currentIndex

        val listener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                model.currentIndex = position
                // Notification von Änderung der selektierten Artikel-Seite
                EventBus.getDefault().post(OnContentPageSelected(position))
            }
        }

        binding.pager.addOnPageChangeListener(listener)
        adapter.notifyDataSetChanged()
    }


    override fun onStart() {
        super.onStart()
        val sessionToken = SessionToken(this, ComponentName(this, AudioPlaybackService::class.java))
        controllerFuture = MediaController.Builder(this@ArticleActivity, sessionToken).buildAsync()
        controllerFuture.addListener({
            // The listener fires on completion, so get() returns immediately instead of blocking.
            if (controllerFuture.isDone) {
                controller = controllerFuture.get()
                initController()
            }
        }, MoreExecutors.directExecutor())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            // Routed through the dispatcher so Up behaves like back, closing fullscreen content
            // before the activity.
            onBackPressedDispatcher.onBackPressed()
            true
        } else
            super.onOptionsItemSelected(item)

    fun showCustomView(client: WebChromeClient, view: View, callback: WebChromeClient.CustomViewCallback) {
        // Only one custom view at a time: a second request is dismissed at once through its own
        // callback, leaving the current one in place.
        if (customView != null) {
            callback.onCustomViewHidden()
        } else {
            setFullscreen(true)
            this.webChromeClient = client
            this.customView = view
            this.customViewCallback = callback
            binding.customContainer.visibility = View.VISIBLE
            binding.customContainer.addView(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            view.requestLayout()
        }
    }

    fun hideCustomView() {
        // Nothing to undo when no custom view is showing.
        if (customView == null) return

        setFullscreen(false)
        binding.customContainer.visibility = View.GONE
        binding.customContainer.removeAllViews()
        // Tells the web content that its fullscreen view is gone, after the container is already
        // cleared.
        customViewCallback?.onCustomViewHidden()
        this.customViewCallback = null
        this.customView = null
    }

    fun handleRedirect(redirectUrl: String) {
        // Only a single-article pager, or an empty one, hands the redirect to an external handler
        // and closes; with several articles the redirect is ignored so the other pages stay
        // reachable.
        if (numberOfArticleFragments() <= 1) {
            openExternalLink(redirectUrl)
            finish()
        }
    }

    private fun numberOfArticleFragments(): Int = urls.size

    private fun setFullscreen(isEnabled: Boolean) {
        if (isEnabled) {
            hideSystemBars()
        } else {
            showSystemBars()
        }
        // Collapses the app bar without animation while fullscreen and expands it again
        // afterwards.
        binding.appbar.setExpanded(!isEnabled, false)
    }

    private fun hideSystemBars() {
        // Without an insets controller the bars are left unchanged.
        val windowInsetsController = ViewCompat.getWindowInsetsController(window.decorView) ?: return
        // Hidden bars can reappear briefly with a swipe from the screen edge.
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
    }


    private fun showSystemBars() {
        val windowInsetsController = ViewCompat.getWindowInsetsController(window.decorView) ?: return
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * True only when connected, actually playing and the current item has the requested id. A null
     * mediaId never matches, because the left side is at least an empty string.
     */
    fun isPlaying(mediaId: String?): Boolean =
        controller
            ?.takeIf { it.isPlaying }
            ?.run { currentMediaItem?.mediaId.orEmpty() == mediaId } == true

    /**
     * Unlike isPlaying this ignores play state, so a paused item of the same id still counts.
     */
    fun hasMediaItem(mediaId: String?): Boolean =
        mediaId != null && controller?.run { currentMediaItem?.mediaId.orEmpty() == mediaId } == true

    fun playMedia(mediaItem: MediaItem) {
        // Empty ids are rejected; an empty id would otherwise compare equal to a missing current
        // item in the checks above.
        if (mediaItem.mediaId.isEmpty()) return
        controller?.apply {
            // Replaces whatever was queued with this single item before preparing and starting it.
            setMediaItem(mediaItem)
            prepare()
            play()
        }
    }

    fun pauseMedia() {
        controller?.pause()
    }

    fun resumeMedia() {
        controller?.play()
    }

    private fun initController() {
        // Every play-state change is broadcast so listeners can refresh play and pause controls;
        // playback errors only show a toast.
        controller?.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                EventBus.getDefault().post(OnAudioIsPlayingChanged())
            }
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                toast(R.string.audio_playback_error)
            }
        })
        // Posted once right after connecting, so subscribers read the state of a session that may
        // already be playing.
        EventBus.getDefault().post(OnAudioIsPlayingChanged())
    }

    override fun onStop() {
        // Releases the controller, or cancels the connection if it has not finished yet.
        MediaController.releaseFuture(controllerFuture)
        super.onStop()
    }

    /**
     * Only the visible page reaches the resumed state; neighbouring pages stay created but paused.
     */
    inner class PagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Each page gets its URL and position, plus the channel and flags shared by all pages.
         */
        override fun getItem(position: Int): Fragment = ArticleFragment.newInstance(urls[position], position, channel, hasAds, isReduced)
        override fun getCount(): Int = urls.size
    }

    companion object {

        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URLS = "urls"
        private const val EXTRA_INDEX = "index"
        private const val EXTRA_CHANNEL = "channel"
        private const val EXTRA_HAS_ADS = "ads"
        private const val EXTRA_IS_REDUCED = "reduced"
        /**
         * Channel key used to look up the default channel; getValue throws if it is absent.
         */
        private const val CHANNEL_ID_HO = "ho"

        /**
         * Maps each stream entry to its link URL in list order, so index selects the matching
         * article.
         */
        fun createIntent(
            context: Context,
            articles: List<StreamEntry>,
            index: Int = 0,
            title: String = "",
            channel: Channel = heiseApp.metaInformation.channels.getValue(CHANNEL_ID_HO),
            hasAds: Boolean = true
        ) =
            Intent(context, ArticleActivity::class.java).apply {
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_URLS, articles.map { it.link.url }.toTypedArray())
                putExtra(EXTRA_INDEX, index)
                putExtra(EXTRA_CHANNEL, channel)
                putExtra(EXTRA_HAS_ADS, hasAds)
                putExtra(EXTRA_IS_REDUCED, false)
            }

        /**
         * Writes no title extra, so the toolbar title is set from null.
         */
        fun createIntent(
            context: Context,
            bookmarks: List<Bookmark>,
            index: Int = 0,
            channel: Channel = heiseApp.metaInformation.channels.getValue(CHANNEL_ID_HO),
            hasAds: Boolean = true
        ) =
            Intent(context, ArticleActivity::class.java).apply {
                putExtra(EXTRA_URLS, bookmarks.map { it.url }.toTypedArray())
                putExtra(EXTRA_INDEX, index)
                putExtra(EXTRA_CHANNEL, channel)
                putExtra(EXTRA_HAS_ADS, hasAds)
                putExtra(EXTRA_IS_REDUCED, false)
            }

        /**
         * A single URL always opens at index 0, and this is the one variant that passes isReduced
         * through.
         */
        fun createIntent(
            context: Context,
            url: String,
            title: String = "",
            channel: Channel = heiseApp.metaInformation.channels.getValue(CHANNEL_ID_HO),
            hasAds: Boolean = true,
            isReduced: Boolean = false
        ) =
            Intent(context, ArticleActivity::class.java).apply {
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_URLS, arrayOf(url))
                putExtra(EXTRA_INDEX, 0)
                putExtra(EXTRA_CHANNEL, channel)
                putExtra(EXTRA_HAS_ADS, hasAds)
                putExtra(EXTRA_IS_REDUCED, isReduced)
            }
    }
}
