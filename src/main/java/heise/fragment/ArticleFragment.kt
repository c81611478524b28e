/*
 * Shows one article inside an article activity: it loads the page through ArticleViewModel, fills
 * native header views and a WebView with the article HTML, and adds ads, recommendations, a forum
 * preview, links and a related product around it. EventBus events and LiveData observers drive
 * reloads and rebinding, and the activity-level model's currentIndex decides whether this page is
 * the selected one. Tracking, ad refreshes and the read timer run only while it is selected.
 * onAppInitialized must run after the model is created in onViewCreated, and menu updates wait
 * until both the model and the options menu exist.
 */
package heise.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.LayerDrawable
import android.net.MailTo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.HttpAuthHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata

import com.cleverpush.ChannelTopic
import com.google.android.material.snackbar.Snackbar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.FragmentArticleBinding

import heise.heiseApp
import heise.initializer
import heise.preferences
import heise.activity.ArticleActivity
import heise.activity.BlockedUserActivity
import heise.activity.ForumActivity
import heise.activity.GalleryActivity
import heise.activity.LoginActivity
import heise.activity.PostActivity
import heise.activity.PurchaseActivity
import heise.activity.SearchActivity
import heise.activity.StreamActivity
import heise.activity.ThreadActivity
import heise.dialog.CreateBookmarkDialog
import heise.extension.DENSITY_XHDPI
import heise.extension.DesignSnackbarSamIAndroidViewViewOnClickListenerClosure0
import heise.extension.booleanArgument
import heise.extension.contentWidth
import heise.extension.dimen
import heise.extension.fileAsString
import heise.extension.getColorCompat
import heise.extension.inflateAs
import heise.extension.intArgument
import heise.extension.isDarkMode
import heise.extension.longToast
import heise.extension.parcelableArgument
import heise.extension.random
import heise.extension.setImage
import heise.extension.setTextWithHeisePlus
import heise.extension.stringArgument
import heise.extension.toast
import heise.extension.withArguments
import heise.model.Channel
import heise.model.ContentPage
import heise.model.ForumPage
import heise.model.Link
import heise.model.Media
import heise.model.Recommendation
import heise.model.Resource.Status
import heise.model.TrackingInfo
import heise.model.handleRedirect
import heise.model.handleResource
import heise.utils.CountDrawable
import heise.utils.EventAction
import heise.utils.LinkClickHelper
import heise.utils.OnArticleVisited
import heise.utils.OnAudioIsPlayingChanged
import heise.utils.OnContentPageReload
import heise.utils.OnContentPageSelected
import heise.utils.OnPurchaseAssociationSelected
import heise.utils.openExternalLink
import heise.utils.openMailApp
import heise.utils.trackBookmarkEvent
import heise.utils.track
import heise.view.LinksLayout
import heise.view.RelatedProductView
import heise.view.WrappedPublisherAdView
import heise.view.WrappedPublisherAdView.Position
import heise.view.WrappedPublisherAdView.Position.BOTTOM
import heise.view.WrappedPublisherAdView.Position.MIDDLE
import heise.view.WrappedPublisherAdView.Position.TOP
import heise.view.WrappedPublisherAdView.Size.LARGE
import heise.view.WrappedPublisherAdView.Size.MEDIUM
import heise.view.WrappedPublisherAdView.Size.MEDIUM_LIMITED
import heise.viewmodel.ArticleActivityViewModel
import heise.viewmodel.ArticleViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

import java.util.Timer
import java.util.TimerTask

class ArticleFragment : TopicSubscriptionFragment() {

    /**
     * Holds the view binding from onCreateView; it is not cleared in onDestroyView.
     */
    private var _binding: FragmentArticleBinding? = null

    /**
     * Throws when used before onCreateView has set the backing field.
     */
    private val binding get() = _binding!!

    /**
     * Model from createViewModelLazy; its currentIndex is compared with this page's position to
     * decide whether the page is selected.
     */
    private val activityModel: ArticleActivityViewModel by createViewModelLazy(
        ArticleActivityViewModel::class,
        ArticleFragmentSpecialInlinedActivityViewModelsDefaultClosure(this),
        ArticleFragmentSpecialInlinedActivityViewModelsDefaultClosure2(null, this),
        ArticleFragmentSpecialInlinedActivityViewModelsDefaultClosure3(this)
    )

    private val myWebChromeClient = MyWebChromeClient()
    private val myWebViewClient = MyWebViewClient()

    /**
     * Arguments are read lazily from the bundle written by newInstance, under the BUNDLE_* keys.
     */
    private val articleUrl by stringArgument(BUNDLE_URL)
    private val position by intArgument(BUNDLE_POSITION)

    private val channel by parcelableArgument<Channel>(BUNDLE_CHANNEL)
    private val hasAds by booleanArgument(BUNDLE_HAS_ADS)
    private val isReduced by booleanArgument(BUNDLE_IS_REDUCED)

    /**
     * Created in onViewCreated; isSelected and setMenus check isInitialized because events and
     * menu callbacks can arrive earlier.
     */
    private lateinit var model: ArticleViewModel

    /**
     * Menu items stay null until onCreateOptionsMenu runs, and setMenus and setForumBadge return
     * early until then.
     */
    private var menuAudio: MenuItem? = null
    private var menuShare: MenuItem? = null
    private var menuForum: MenuItem? = null
    private var menuGoToMagazine: MenuItem? = null
    private var menuAddBookmark: MenuItem? = null
    private var menuRemoveBookmark: MenuItem? = null

    /**
     * Pending timer that marks the article read; at most one is kept, because startVisitedTimer
     * cancels the old one first.
     */
    private var timer: Timer? = null

    /**
     * Set to the current time when the WebView starts loading a page.
     */
    var start: Long = 0

    /**
     * Builds a new read-only map from the binding on every access, so each call gets the current
     * ad views keyed by position.
     */
    private val adViews
        get() = mutableMapOf<Position, WrappedPublisherAdView>().apply {
            put(Position.TOP, binding.topAd)
            put(Position.MIDDLE, binding.midAd)
            put(Position.BOTTOM, binding.bottomAd)
        }.toMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the fragment for onCreateOptionsMenu and onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentArticleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.webView.apply {
            // JavaScript and DOM storage are enabled for the article template, and 20 is the
            // default text size in the WebView.
            settings.javaScriptEnabled = true
            settings.defaultFontSize = 20
            settings.domStorageEnabled = true
            webViewClient = myWebViewClient
            webChromeClient = myWebChromeClient
        }

        // The model has to exist before onAppInitialized, because that method calls model.init and
        // observes the model's LiveData.
        model = ArticleViewModel.create(requireActivity(), articleUrl)

        // model is now guaranteed to be initialized

        if (initializer.isSuccess) {
            // Observers and model.init are set up here only when the app initializer has already
            // succeeded.
            onAppInitialized()
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards the lifecycle to the WebView and every ad view so they can pause and resume
        // their own work.
        binding.webView.onResume()
        adViews.values.forEach { it.resume() }
    }

    override fun onStart() {
        super.onStart()
        // Each of these steps checks isSelected, so a page that is started but not selected does
        // no tracking, ad refresh or read timing.
        startVisitedTimer()
        trackIVW()
        updateAds()
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
        adViews.values.forEach { it.pause() }
    }

    override fun onStop() {
        super.onStop()
        // Cancels the pending read timer, so an article that is no longer on screen is not marked
        // read.
        stopVisitedTimer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the three ad views together with the fragment's view.
        adViews.values.forEach { it.destroy() }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reads the padding again from resources, because its value may depend on the new
        // configuration.
        val padding = resources.getDimensionPixelSize(R.dimen.outer_content_padding)
        binding.outerArticleLayout.setPadding(padding, 0, padding, 0)
        // Tracking and ads are refreshed after a configuration change, again only when this page
        // is selected.
        trackIVW()
        updateAds()
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_article_fragment, menu)
        menuShare = menu.findItem(R.id.menu_share)
        menuForum = menu.findItem(R.id.menu_forum)
        menuGoToMagazine = menu.findItem(R.id.menu_go_to_magazine)
        menuAddBookmark = menu.findItem(R.id.menu_add_bookmark)
        menuRemoveBookmark = menu.findItem(R.id.menu_remove_bookmark)
        menuAudio = menu.findItem(R.id.menu_audio)
        // Content may already be loaded when the menu is created, so the items and the forum badge
        // are set from it right away.
        setMenus()
        setForumBadge()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Until the content page has loaded, every item falls through to super and does nothing
        // here.
        val contentPage = model.contentPageValue ?: return super.onOptionsItemSelected(item)

        return when (item.itemId) {
            R.id.menu_add_bookmark -> {
                // Shows the comment dialog when the preference asks for comments; otherwise it
                // adds the bookmark directly with an empty comment.
                if (preferences.showBookmarkComment) showAddBookmarkDialog(contentPage) else addBookmark(contentPage)
                return true
            }

            R.id.menu_audio -> {
                toggleAudio()
                return true
            }

            R.id.menu_forum -> {
                startForumActivity(contentPage)
                return true
            }

            R.id.menu_go_to_magazine -> {
                // requireNotNull throws when selectUrl is null; setMenus shows this item only when
                // selectUrl is not null or empty.
                openExternalLink(requireContext(), requireNotNull(contentPage.selectUrl))
                return true
            }

            R.id.menu_remove_bookmark -> {
                removeBookmark(contentPage)
                return true
            }

            R.id.menu_search -> {
                startActivity(SearchActivity.createIntent(requireContext()))
                return true
            }

            R.id.menu_share -> {
                // Shows the system chooser with a null title, built from the plain-text share
                // intent.
                startActivity(Intent.createChooser(getShareIntent(contentPage), null))
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Builds the media item that the activity player uses, with the page id as media id, audioUrl
     * as URI, and author and title as metadata.
     */
    private fun ContentPage.toMediaItem(): MediaItem {
        // An image URL that cannot be read or parsed gives no artwork and does not fail the whole
        // item.
        val imageUri = try {
            image?.getUrl()?.let { Uri.parse(it) }
        } catch (e: Exception) {
            // Any exception while reading the image URL leaves the item without artwork.
            null
        }
        return MediaItem.Builder()
            .setMediaId(id)
            .setUri(audioUrl)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setArtist(author)
                    .setTitle(title)
                    .apply {
                        // Artwork is set only when a URI was found, so the builder keeps its
                        // default otherwise.
                        if (imageUri != null) setArtworkUri(imageUri)
                    }
                    .build()
            )
            .build()
    }

    private fun toggleAudio() {
        val contentPage = model.contentPageValue ?: return
        (activity as ArticleActivity).run {
            val mediaItem = contentPage.toMediaItem()
            // Three cases checked in order: if this id is playing it pauses, if it is loaded but
            // paused it resumes, otherwise it starts as new media.
            when {
                isPlaying(mediaItem.mediaId) -> pauseMedia()
                hasMediaItem(mediaItem.mediaId) -> resumeMedia()
                else -> playMedia(mediaItem)
            }
        }
    }

    override fun onAttachFragment(childFragment: Fragment) {
        // Listens to bookmark dialogs attached as child fragments so that a confirmed dialog leads
        // back to this fragment.
        if (childFragment is CreateBookmarkDialog) {
            childFragment.setOnContentPageBookmarkListener(ArticleFragmentOnAttachFragmentClosure(this))
        }
    }

    /**
     * The default empty comment is used when a bookmark is added without the comment dialog.
     */
    internal fun addBookmark(contentPage: ContentPage, comment: String = "") {
        model.addBookmark(contentPage, comment)
        trackBookmarkEvent(EventAction.ADD, model, contentPage)
        toast(R.string.toast_add_bookmark)
    }

    private fun removeBookmark(contentPage: ContentPage) {
        // The old bookmark is read before removal so that the snackbar's undo action can add it
        // back unchanged.
        val oldBookmark = model.getBookmark(contentPage)
        // Tracking and the undo snackbar happen only when removal reports success and a bookmark
        // existed before.
        if (model.removeBookmark(contentPage) && oldBookmark != null) {
            trackBookmarkEvent(EventAction.REMOVE, model, contentPage)
            // The snackbar needs a view to attach to, so nothing is shown once the fragment has no
            // view.
            view?.also {
                Snackbar.make(it, R.string.article_snackbar_message, Snackbar.LENGTH_LONG)
                    .setAction(R.string.article_snackbar_action, DesignSnackbarSamIAndroidViewViewOnClickListenerClosure0 {
                        model.addBookmark(oldBookmark)
                        trackBookmarkEvent(EventAction.ADD, model, contentPage)
                    })
                    .setActionTextColor(it.context.getColorCompat(R.color.text_light))
                    .show()
            }
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnContentPageSelected) {
        // Every article fragment gets this event; tracking, ads and the timer check isSelected, so
        // only the newly selected page reacts, while every page updates its model.
        trackIVW()
        updateAds()
        startVisitedTimer()
        model.update(isRefresh = false, isSelected = isSelected())
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnContentPageReload) {
        // A refresh reloads only the selected page unless forceAll is set, in which case every
        // page reloads as if selected. A plain reload updates every page with its real selection
        // state.
        if (event.isRefresh) {
            if (isSelected() || event.forceAll) {
                model.update(isRefresh = true, isSelected = true)
            }
        } else {
            model.update(isRefresh = false, isSelected = isSelected())
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnPurchaseAssociationSelected) {
        // Another page's association choice hides the reminder here as well.
        binding.associationLayout.setVisibility(View.GONE)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnAudioIsPlayingChanged) {
        // The audio menu title and icon follow the activity player's state.
        setMenus()
    }

    override fun onAppInitialized() {
        // The last argument tells the model whether this page is the one on screen at init time.
        model.init(articleUrl, position, activityModel.currentIndex == position)

        model.contentPage.observe(viewLifecycleOwner, ArticleFragmentSamAndroidxLifecycleObserverClosure0 { resource ->
            if (resource?.status == Status.REDIRECT) {
                // A redirect resource hands the new URL to the activity instead of binding
                // content.
                handleRedirect(resource, binding.redirectView) { redirectUrl ->
                    (requireActivity() as ArticleActivity).handleRedirect(redirectUrl!!)
                }
            } else {
                // handleResource drives the loading and refresh views and calls this block with
                // the loaded data.
                resource.handleResource(binding.loadingView, binding.refreshLayout) { data, wasLoaded, wasUpdated ->
                    if (!wasLoaded) trackIVW(wasUpdated)
                    // Restarted here because startVisitedTimer needs the loaded content page to
                    // know which id to mark as read.
                    startVisitedTimer()
                    bindContentPage(data)
                    bindAssociationLayout(data)
                    setMenus()
                    setForumBadge()
                }
            }
        })

        model.recommendations.observe(viewLifecycleOwner, ArticleFragmentSamAndroidxLifecycleObserverClosure0 { recommendations ->
            if (recommendations?.status == Status.SUCCESS) {
                recommendations.data?.also { bindRecommendations(it) }
            }
        })

        model.forumPage.observe(viewLifecycleOwner, ArticleFragmentSamAndroidxLifecycleObserverClosure0 { forumPage ->
            if (forumPage?.status == Status.SUCCESS) {
                forumPage.data?.also { bindForumPreview(it) }
            }
        })

        model.bookmark.observe(viewLifecycleOwner, ArticleFragmentSamAndroidxLifecycleObserverClosure0 { bookmark ->
            if (bookmark == null) return@ArticleFragmentSamAndroidxLifecycleObserverClosure0
            setMenus()
        })

        // The retry button posts a non-refresh reload, which every article fragment receives and
        // applies to its own page.
        binding.loadingView.init(R.string.loading_content_page, R.string.loading_error) {
            EventBus.getDefault().post(OnContentPageReload(false))
        }

        // Pull to refresh posts a refresh reload, which only the selected page handles unless
        // forceAll is set.
        binding.refreshLayout.setOnRefreshListener {
            EventBus.getDefault().post(OnContentPageReload(true))
        }
    }

    private fun showAddBookmarkDialog(contentPage: ContentPage) {
        CreateBookmarkDialog.newInstance(contentPage).show(childFragmentManager, "javaClass")
    }

    private fun bindRecommendations(recommendations: List<Recommendation>) {
        binding.recommendationLayout.apply {
            // only show recommendations for non-reduced articles with full ads enabled
            if (!isReduced && heiseApp.hasAdsEnabled && !heiseApp.hasReduceAds) {
                setVisibility(View.VISIBLE)
                setRecommendations(articleUrl, recommendations)
                setOnAboutClickListener { url -> openExternalLink(requireContext(), url) }
                setOnDisclosureClickListener { url -> openExternalLink(requireContext(), url) }
                setOnAdClickListener { url -> openExternalLink(requireContext(), url) }
                setOnArticleClickListener { url -> startArticleActivity(url) }
            }
        }
    }

    private fun bindForumPreview(forumPage: ForumPage) {
        binding.forumPreviewLayout.apply {
            // skip forum preview for reduced articles
            if (!isReduced) {
                // The preview needs the loaded content page with forum info; without either, the
                // layout is left as it is.
                model.contentPageValue?.apply {
                    forumInfo?.also { forumInfo ->
                        setVisibility(View.VISIBLE)
                        setForumPage(forumPage, channel.accentColor)
                        setOnThreadClickListener { threads, index ->
                            startActivity(
                                ThreadActivity.createIntent(
                                    requireContext(),
                                    forumInfo,
                                    threads,
                                    index,
                                    title,
                                    channel
                                )
                            )
                        }
                        setOnBlockedThreadClickListener {
                            startActivity(BlockedUserActivity.createIntent(requireContext()))
                        }
                        // A logged-out user logs in first, and onActivityResult opens the post
                        // screen after a successful login.
                        setOnCreateThreadClickListener {
                            if (heiseApp.isLoggedIn) {
                                startPostActivity()
                            } else {
                                startActivityForResult(LoginActivity.createIntent(requireContext()), FORUM_POST_REQUEST)
                            }
                        }
                        // this@apply refers to the content page, not to the forum preview layout.
                        setOnMoreClickListener { startForumActivity(this@apply) }
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each request code gets its own follow-up. After a forum login the post screen opens;
        // after a hviap login every page reloads.
        if (requestCode == FORUM_POST_REQUEST && resultCode == Activity.RESULT_OK && heiseApp.isLoggedIn) {
            startPostActivity()
        } else if (requestCode == LOGIN_REQUEST && resultCode == Activity.RESULT_OK && heiseApp.isLoggedIn) {
            EventBus.getDefault().post(OnContentPageReload(true, true))
        } else if (requestCode == PURCHASE_REQUEST) {
            EventBus.getDefault().post(OnContentPageReload(true, true))
        }
    }

    private fun bindContentPage(contentPage: ContentPage) {
        binding.apply {
            // Each optional header field is hidden when blank, so the header shows no empty rows.
            val kicker = contentPage.combinedKicker
            kickerView.text = kicker
            kickerView.isVisible = kicker.isNotBlank()
            titleView.setTextWithHeisePlus(contentPage.title, contentPage.isHeisePlus, isLarge = true)
            infoView.setArticle(contentPage)
            val caption: CharSequence = contentPage.image?.joinedCaption ?: ""
            fullCaptionView.text = caption
            fullCaptionView.isVisible = caption.isNotBlank()
            val author = contentPage.author ?: ""
            authorView.text = getString(R.string.article_author, author)
            authorView.isVisible = author.isNotBlank()
            val lead = contentPage.lead ?: ""
            leadView.text = lead
            leadView.isVisible = lead.isNotBlank()
            val assets = requireContext().assets
            val template = assets.fileAsString("template", "template.html")
            // The HTML template from the assets gets a body class for light or dark mode, and the
            // article HTML goes into the empty article element.
            val data = template
                .replace("<body>", if (requireContext().isDarkMode()) "<body class=\"app android dark\">" else "<body class=\"app android\">")
                .replace("<article></article>", "<article>${contentPage.content}</article>")
            // Relative URLs in the article are resolved against the fixed base URL given here.
            webView.loadDataWithBaseURL("https://www.news-site.example", data, "text/html", "UTF-8", null)
            // Pages with isHeisePlus hide the top ad; the middle and bottom ads are set up later
            // in onPageFinished.
            if (contentPage.isHeisePlus) {
                topAd.isVisible = false
            } else {
                setupAdView(Position.TOP, contentPage.trackingInfo, contentPage.adTargetingId)
            }

            bindImage(requireContext(), contentPage)
            bindMedia(contentPage)
        }
    }

    @Suppress("SameParameterValue")
    private fun bindImage(ctx: Context, contentPage: ContentPage) {
        // use media image if any
        val image = contentPage.media?.image ?: when {
            // use slideshow image if any
            contentPage.slideshow != null -> contentPage.slideshow?.image
            // fall back to content image, if any
            else -> contentPage.image
        }

        if (image == null) {
            binding.imageView.isVisible = false
        } else {
            binding.imageView.apply {
                isVisible = true
                // The aspect ratio is applied before the image loads, so the view has its final
                // height.
                setAspectRatio(image.ratio)
            }
            // The image is loaded for the current content width at xhdpi density.
            binding.imageView.setImage(image, contentWidth, DENSITY_XHDPI)
            if (contentPage.slideshow != null) {
                binding.slideshowIndicatorView.isVisible = true
                // A tap opens the slideshow gallery, and the indicator shows that the image leads
                // somewhere.
                binding.imageView.setOnClickListener {
                    ctx.startActivity(GalleryActivity.createIntent(requireContext(), contentPage.slideshow.url))
                }
            } else {
                binding.slideshowIndicatorView.isVisible = false
                // The empty listener replaces any gallery listener set by an earlier bind of this
                // view.
                binding.imageView.setOnClickListener { }
            }
        }
    }

    private fun bindMedia(contentPage: ContentPage) {
        // Pages without media are skipped, even when a media object is present.
        if (!contentPage.hasMedia) return

        contentPage.media?.also { media ->
            if (heiseApp.hasRemoveAds && media.type == Media.Type.YOUTUBE && !heiseApp.hasYouTubeConsent) {
                when (media.type) {
                    Media.Type.YOUTUBE -> {
                        val provider = getString(R.string.article_consent_google)
                        binding.apply {
                            consentContainer.isVisible = true
                            consentText.text = getString(R.string.article_consent_text, provider)
                            consentExtra.text = getString(R.string.article_consent_extra, provider)
                            consentButton.setOnClickListener {
                                when (media.type) {
                                    Media.Type.YOUTUBE -> {
                                        heiseApp.hasYouTubeConsent = true
                                        consentContainer.isVisible = false
                                        // After consent is stored the method runs again, and this
                                        // time it goes to the play button branch.
                                        bindMedia(contentPage)
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                binding.playButton.setVisibility(View.VISIBLE)
                // The player is created only on tap, and the button is removed afterwards.
                binding.playButton.setOnClickListener {
                    loadVideoPlayer(media)
                    binding.playButton.setVisibility(View.GONE)
                }
            }
        }
    }

    private fun bindAssociationLayout(contentPage: ContentPage) {
        binding.associationConfirm.setText(
            if (heiseApp.isLoggedIn) R.string.article_associate_confirm else R.string.article_associate_login
        )
        // The reminder shows only for isHeisePlus pages when no purchase is associated and a
        // nonzero reminder time has passed; a stored value of 0 never shows it.
        binding.associationLayout.isVisible = !heiseApp.isPurchaseAssociated
                && contentPage.isHeisePlus
                && preferences.associationReminder != 0L
                && System.currentTimeMillis() > preferences.associationReminder
        binding.associationLater.setOnClickListener { onAssociationClick(false) }
        binding.associationConfirm.setOnClickListener { onAssociationClick(true) }
    }

    private fun onAssociationClick(isConfirmed: Boolean) {
        // Posting the event hides the reminder on every article fragment, this one included.
        EventBus.getDefault().post(OnPurchaseAssociationSelected())
        // Moves the next reminder 180 days ahead, which is 180 × 24 × 60 × 60 × 1000 =
        // 15,552,000,000 ms.
        preferences.associationReminder = System.currentTimeMillis() + REMINDER_DELTA
        if (isConfirmed) {
            startActivity(LoginActivity.createIntent(requireContext()))
        }
    }

    private fun loadVideoPlayer(media: Media) {
        // The container is shown first, and the player view for the media type is added into it.
        binding.videoPlayerContainer.setVisibility(View.VISIBLE)
        when (media.type) {
            Media.Type.YOUTUBE -> loadYouTubePlayer(media)
        }
    }

    private fun loadYouTubePlayer(media: Media) {
        val youTubePlayerView = LayoutInflater.from(requireContext()).inflateAs<YouTubePlayerView>(R.layout.view_you_tube_player)
        // Lets the player view follow the fragment's lifecycle.
        lifecycle.addObserver(youTubePlayerView)
        youTubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                // Starts the video from 0 seconds, using the fragment lifecycle to choose between
                // loading and cueing.
                youTubePlayer.loadOrCueVideo(lifecycle, media.id, 0.0f)
            }
        })
        binding.videoPlayerContainer.addView(youTubePlayerView, MATCH_PARENT, MATCH_PARENT)
    }

    private fun setupAdView(pos: Position, trackingInfo: TrackingInfo, targetingId: String = "") {
        // Sizes come from adSizes, and getValue would throw for a position missing from that map.
        // Only the top ad shows a divider.
        adViews[pos]?.also {
            it.setup(pos, adSizes.getValue(pos), trackingInfo, targetingId)
            it.setDividerVisible(pos == Position.TOP)
        }
    }

    override fun getTopic(): ChannelTopic? {
        // Returns null before the page has loaded; otherwise the first app subscription topic
        // whose name appears in the page's topics.
        return model.contentPageValue?.run {
            heiseApp.subscriptionTopics.firstOrNull { topics.contains(it.name) }
        }
    }

    override fun getTopicSubscriptionContainer(): ViewGroup {
        return binding.belowLayout
    }

    private fun addLinks(ctx: Context, contentPage: ContentPage) {
        // Reduced articles and pages without links add nothing.
        if (isReduced || contentPage.links.isEmpty()) return

        val linksLayout = LinksLayout(ctx)
        linksLayout.setLinks(contentPage.links, channel.accentColor)
        // Link taps are handled by LinkClickHelper with isInternal false and isNews true.
        linksLayout.setOnLinkClickListener { link ->
            LinkClickHelper(linksLayout.context, link, channel, isInternal = false, isNews = true).onClick()
        }

        binding.belowLayout.addView(linksLayout, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            leftMargin = heiseApp.dimen(R.dimen.invert_horizontal_margin)
            rightMargin = heiseApp.dimen(R.dimen.invert_horizontal_margin)
        })
    }

    private fun addRelatedProduct(ctx: Context, contentPage: ContentPage) {
        // Adds one random related product, or nothing when random gives null.
        val product = contentPage.related.random()
        if (product != null) {
            val relatedProductView = RelatedProductView(ctx)
            relatedProductView.setProduct(product)
            binding.belowLayout.addView(relatedProductView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                leftMargin = heiseApp.dimen(R.dimen.invert_horizontal_margin)
                rightMargin = heiseApp.dimen(R.dimen.invert_horizontal_margin)
            })
        }
    }

    private fun startVisitedTimer() {
        // Cancels any earlier timer first, so repeated starts leave at most one pending task.
        timer?.cancel()
        if (isSelected()) {
            // Without loaded content no timer is started; the contentPage observer calls this
            // again once data arrives.
            model.contentPageValue?.also { contentPage ->
                timer = Timer()
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        // The captured id is used, so the article that was on screen when
                        // scheduled is the one marked.
                        onTimerExceeded(contentPage.id)
                    }
                }, TIMER_DELAY)
            }
        }
    }

    private fun stopVisitedTimer() {
        timer?.cancel()
    }

    /**
     * Runs on the Timer's background thread after TIMER_DELAY (1000 ms). It stores the read state
     * and posts OnArticleVisited.
     */
    private fun onTimerExceeded(articleId: String) {
        heiseApp.setArticleRead(articleId)
        EventBus.getDefault().post(OnArticleVisited(articleId))
    }

    private fun setMenus() {
        // see if menu setup is done yet
        if (!::model.isInitialized || menuShare == null || menuForum == null || menuGoToMagazine == null
            || menuAddBookmark == null || menuRemoveBookmark == null || menuAudio == null
        ) return

        model.contentPage.value?.data?.apply {
            menuShare?.isVisible = !shareUrl.isNullOrEmpty()
            menuForum?.isVisible = forumInfo != null
            menuGoToMagazine?.isVisible = !selectUrl.isNullOrEmpty()
            // Add and remove bookmark items are exclusive: exactly one of them is visible for a
            // loaded page.
            menuAddBookmark?.isVisible = !model.isBookmarked(this)
            menuRemoveBookmark?.isVisible = model.isBookmarked(this)
            // Audio is offered only for pages with an audio URL that are not isHeisePlus.
            menuAudio?.isVisible = audioUrl.isNotEmpty() && !isHeisePlus
            if ((activity as ArticleActivity).isPlaying(id)) {
                menuAudio?.setTitle(R.string.article_menu_audio_off)
                menuAudio?.setIcon(R.drawable.ic_menu_audio_off)
            } else {
                menuAudio?.setTitle(R.string.article_menu_audio_on)
                menuAudio?.setIcon(R.drawable.ic_menu_audio_on)
            }
            // Without ads the share item is hidden, even when a share URL exists.
            if (!hasAds) menuShare?.isVisible = false
        }
    }

    private fun setForumBadge() {
        // see if menu setup is done yet
        if (!::model.isInitialized || menuForum == null) return

        val ctx = context ?: return
        model.contentPage.value?.data?.also { contentPage ->
            val iconDrawable = menuForum?.icon as LayerDrawable
            val badge = iconDrawable.findDrawableByLayerId(R.id.ic_menu_forum_count) as? CountDrawable
                ?: CountDrawable(ctx)
            // Without forum info the badge count is 0.
            badge.setupBadge(contentPage.forumInfo?.postCount ?: 0, channel.primaryColor)
            // Mutating first keeps the badge change from reaching other drawables that share the
            // icon's constant state.
            iconDrawable.mutate()
            iconDrawable.setDrawableByLayerId(R.id.ic_menu_forum_count, badge)
        }
    }

    private fun getShareIntent(contentPage: ContentPage): Intent {
        // Plain-text send intent whose subject and text both include the title; the text also
        // includes the share URL.
        return Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_article_title, contentPage.title))
            putExtra(Intent.EXTRA_TEXT, getString(R.string.share_description, contentPage.title, contentPage.shareUrl))
        }
    }

    private fun startArticleActivity(url: String) {
        // The empty second argument is passed as is with the channel of this page.
        startActivity(ArticleActivity.createIntent(requireContext(), url, "", channel))
    }

    private fun startForumActivity(contentPage: ContentPage) {
        contentPage.forumInfo?.apply {
            startActivity(ForumActivity.createIntent(requireContext(), this, contentPage.title, channel))
        }
    }

    private fun startPostActivity() {
        // Nothing opens when the model has no new-thread URL.
        val url = model.newThreadUrl ?: return
        startActivity(PostActivity.createIntent(requireContext(), url, channel = channel))
    }

    private fun trackIVW(newArticleIsLoading: Boolean = false) {
        // Only the selected page is tracked, so pages that are created ahead but not on screen do
        // not count.
        if (!isSelected()) return
        model.track(newArticleIsLoading)
    }

    private fun updateAds() {
        if (isSelected()) adViews.values.forEach { it.updateAd() }
    }

    /**
     * True only when the model exists and the activity's current index equals the model's
     * position.
     */
    override fun isSelected(): Boolean = ::model.isInitialized && activityModel.currentIndex == model.position // can only be selected if model is initialized

    /**
     * Decides how taps inside the article WebView are handled and adds the native views below the
     * article once the HTML has loaded.
     */
    private inner class MyWebViewClient : WebViewClient() {

        @Suppress("OverridingDeprecatedMember")
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Before content loads, returning false lets the WebView load the URL itself.
            val contentPage = model.contentPage.value?.data ?: return false
            val ctx = requireContext()
            val link = contentPage.getLink(url)
            val uri = Uri.parse(url)

            // Checked in order: mailto, the app's hviap scheme, non-external links known to the
            // page by content type, and then everything else opens outside.
            when {
                url.isMailTo() -> openMailApp(ctx, url)
                uri.scheme == HVIAP_SCHEME -> openHviapLink(uri)
                link != null && link.type != Link.Type.EXTERNAL -> {
                    when (link.contentType) {
                        Link.ContentType.STREAM -> startActivity(StreamActivity.createIntent(ctx, url, null, channel))
                        Link.ContentType.CONTENT -> startActivity(ArticleActivity.createIntent(ctx, url, "", channel))
                        Link.ContentType.SLIDESHOW -> startActivity(GalleryActivity.createIntent(ctx, url))
                        else -> {}
                    }
                }

                else -> openExternalLink(ctx, url)
            }
            // Returning true means the WebView itself never navigates away from the loaded
            // article.
            return true
        }

        private fun String.isMailTo(): Boolean {
            return MailTo.isMailTo(this)
        }

        private fun openHviapLink(uri: Uri) {
            if (uri.scheme != HVIAP_SCHEME) {
                if (Timber.treeCount > 0) Timber.w("Invalid hviap link: $uri")
                return
            }
            val ctx = requireContext()
            // The host names the action: login or purchase overview. Any other host does nothing.
            when (uri.host) {
                LOGIN_PATH -> when {
                    // Already logged in: a long toast is shown instead of the login screen.
                    heiseApp.isLoggedIn -> longToast(R.string.article_no_heiseplus_account)
                    else -> startActivityForResult(LoginActivity.createIntent(ctx), LOGIN_REQUEST)
                }
                PURCHASE_OVERVIEW_PATH -> when {
                    // Without billing ready, the purchase web page opens outside the app.
                    heiseApp.isBillingReady -> startActivityForResult(PurchaseActivity.createIntent(ctx, articleUrl), PURCHASE_REQUEST)
                    else -> openExternalLink(ctx, PURCHASE_FALLBACK_URL)
                }
            }
        }

        override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
            if (Timber.treeCount > 0) Timber.d("onReceivedHttpAuthRequest")
            val username = ""
            val password = ""
            if (username.isEmpty()) handler.cancel() else handler.proceed(username, password)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            if (Timber.treeCount > 0) Timber.d("onPageStarted - url: $url")
            // Start time of the latest WebView page load.
            start = System.currentTimeMillis()
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            if (Timber.treeCount > 0) Timber.d("onPageFinished")
            val contentPage = model.contentPage.value?.data
            val ctx = context
            // Stops when there is no data, no context or the fragment is below STARTED, so views
            // are not added to a hidden page.
            if (contentPage == null || ctx == null || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return
            }

            // Clears earlier additions, so repeated page loads do not stack duplicate links or
            // products.
            binding.belowLayout.removeAllViews()
            updateTopicSubscriptionView()
            addLinks(ctx, contentPage)
            addRelatedProduct(ctx, contentPage)
            // The middle and bottom ads are set up only after the HTML has finished loading, below
            // the article text.
            setupAdView(Position.MIDDLE, contentPage.trackingInfo, contentPage.adTargetingId)
            setupAdView(Position.BOTTOM, contentPage.trackingInfo, contentPage.adTargetingId)
            // Loads the ads only when this page is selected.
            updateAds()
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            if (Timber.treeCount > 0) Timber.d("error: $error")
        }

    }

    /**
     * Passes full-screen views from web content, such as video, to the activity.
     */
    private inner class MyWebChromeClient : WebChromeClient() {
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            (activity as ArticleActivity).showCustomView(this, view, callback)
        }

        override fun onHideCustomView() {
            (activity as ArticleActivity).hideCustomView()
            // Leaving the full-screen view counts as a new view of the article when the page is
            // selected.
            trackIVW()
        }
    }

    companion object {

        /**
         * Argument keys that newInstance writes and the argument delegates read.
         */
        private const val BUNDLE_URL = "url"
        private const val BUNDLE_POSITION = "position"
        private const val BUNDLE_CHANNEL = "channel"
        private const val BUNDLE_HAS_ADS = "ads"
        private const val BUNDLE_IS_REDUCED = "reduced"

        /**
         * Request codes are distinct so that onActivityResult can tell the three flows apart.
         */
        private const val FORUM_POST_REQUEST = 1
        private const val PURCHASE_REQUEST = 2
        private const val LOGIN_REQUEST = 3

        /**
         * Custom URL scheme and hosts that the article HTML uses for login and purchase actions.
         */
        private const val HVIAP_SCHEME = "hviap-ho"
        private const val LOGIN_PATH = "login"
        private const val PURCHASE_OVERVIEW_PATH = "purchase-overview"
        private const val PURCHASE_FALLBACK_URL = "https://www.news-site.example/api/accountservice/subscribe/plus"

        /**
         * Delay before the association reminder returns: 180 days in milliseconds.
         */
        private const val REMINDER_DELTA = 180L * 24L * 60L * 60L * 1000L
        private const val REMINDER_DEBUG_DELTA = 5L * 60L * 1000L

        /**
         * An article counts as read after staying selected and started for 1000 ms.
         */
        private const val TIMER_DELAY = 1000L

        /**
         * The only shown way to build the fragment; every argument the delegates read is put into
         * the bundle here.
         */
        fun newInstance(url: String, position: Int, channel: Channel, hasAds: Boolean, isReduced: Boolean): ArticleFragment {
            return ArticleFragment().withArguments(
                BUNDLE_URL to url,
                BUNDLE_POSITION to position,
                BUNDLE_CHANNEL to channel,
                BUNDLE_HAS_ADS to hasAds,
                BUNDLE_IS_REDUCED to isReduced,
            )
        }

        private val adIds = mapOf(
            TOP to R.id.top_ad,
            MIDDLE to R.id.mid_ad,
            BOTTOM to R.id.bottom_ad
        )

        /**
         * Ad size for each position; setupAdView reads it with getValue, so every position it is
         * called with must be present.
         */
        private val adSizes = mapOf(
            TOP to MEDIUM_LIMITED,
            MIDDLE to MEDIUM,
            BOTTOM to LARGE
        )
    }
}
