/*
 * Displays the posts of one forum thread in a RecyclerView on a page of ThreadActivity's pager,
 * and turns taps on posts into ratings, reports, or launches of PostActivity, LoginActivity and
 * BlockedUserActivity. Data flows from ThreadFragmentViewModel's LiveData (posts, active post
 * interactions, rate attempts) into ThreadAdapter. Those observers are wired only in
 * onAppInitialized, which onViewCreated calls directly when initializer.isSuccess is already true.
 * Reloads are requested by posting OnForumPageReload on the EventBus, and the subscriber methods
 * here decide whether this page's model updates. Tracking and ad refreshes happen only while this
 * page is the pager's current item, matched through the position argument.
 */
package heise.fragment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.FragmentThreadBinding

import heise.HOApplication
import heise.heiseApp
import heise.initializer
import heise.preferences
import heise.activity.BlockedUserActivity
import heise.activity.LoginActivity
import heise.activity.PostActivity
import heise.activity.ThreadActivity
import heise.adapter.ThreadAdapter
import heise.dialog.ReportBottomSheet
import heise.extension.dimen
import heise.extension.intArgument
import heise.extension.longToast
import heise.extension.parcelableArgument
import heise.extension.toast
import heise.extension.withArguments
import heise.fastscroll.FastScrollStateChangeListener
import heise.fastscroll.FastScroller
import heise.model.Channel
import heise.model.ForumInteraction
import heise.model.ForumPost
import heise.model.Resource
import heise.model.TrackingInfo
import heise.model.handleResource
import heise.utils.OnForumPageReload
import heise.utils.OnForumPageSelected
import heise.utils.OnPostSent
import heise.utils.OnUserLoggedIn
import heise.utils.track
import heise.view.WrappedPublisherAdView
import heise.viewmodel.ThreadFragmentViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ThreadFragment : EventBusFragment() {
    private var _binding: FragmentThreadBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    /**
     * Stays null until the first fresh load creates it, which is why every lifecycle call on it
     * uses a safe call.
     */
    private var adView: WrappedPublisherAdView? = null

    private lateinit var threadAdapter: ThreadAdapter

    private val model by viewModels<ThreadFragmentViewModel> { ThreadFragmentViewModel.Factory }

    /**
     * Index of this page in ThreadActivity's pager; isSelected compares it with pager.currentItem.
     */
    private val position by intArgument(BUNDLE_POSITION)
    private val channel by parcelableArgument<Channel>(BUNDLE_CHANNEL)
    private val clipboard = heiseApp.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    companion object {
        const val BUNDLE_THREAD_ID = "threadId"
        const val BUNDLE_POSITION = "position"
        const val BUNDLE_CHANNEL = "channel"

        private const val LOGIN_REQUEST = 2

        /**
         * The delegates above read position and channel lazily from these arguments.
         */
        fun newInstance(threadId: String, position: Int, channel: Channel) =
            ThreadFragment().withArguments(
                BUNDLE_THREAD_ID to threadId,
                BUNDLE_POSITION to position,
                BUNDLE_CHANNEL to channel
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        FragmentThreadBinding.inflate(inflater, container, false).also {
            _binding = it
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        threadAdapter = ThreadAdapter().apply {
            // Jumps the list to the adapter position of the post being referenced.
            setOnParentReferenceClickListener { position ->
                binding.listView.scrollToPosition(position)
            }
            // Asks the model for this post's interactions; the result arrives through the
            // activePostInteractions observer in onAppInitialized.
            setOnPostClickListener { post ->
                model.updateActivePostInteractions(post.url)
            }
            setOnLinkClickListener {
                // Copies the link instead of opening it, using an empty clip label.
                clipboard.setPrimaryClip(ClipData.newPlainText("", it))
                longToast(R.string.thread_clipboard)
            }
            setOnInteractionClickListener { action, url, post ->
                if ((heiseApp.isLoggedIn || action == ForumInteraction.ACTION_REPORT) && url != null) {
                    startInteraction(requireContext(), action, url, post)
                } else {
                    startActivityForResult(
                        LoginActivity.createIntent(requireContext()),
                        LOGIN_REQUEST
                    )
                }
            }
            setOnBlockedPostClickListener {
                startActivity(BlockedUserActivity.createIntent(requireContext()))
            }
        }
        binding.listView.apply {
            // Stays off until a load delivers more than one post.
            setFastScrollEnabled(false)
            layoutManager = LinearLayoutManager(binding.listView.context)
            addItemDecoration(SpacesItemDecoration())
            adapter = threadAdapter

            setBubbleColor(channel.accentColor)
            setHandleColor(channel.accentColor)

            // While the scroller is dragged, pull-to-refresh is disabled and the app bar
            // collapses, unless a refresh is already running. onFastScrollStop re-enables refresh
            // in every case.
            setFastScrollStateChangeListener(object : FastScrollStateChangeListener {
                override fun onFastScrollStart(fastScroller: FastScroller) {
                    if (!binding.refreshLayout.isRefreshing) {
                        binding.refreshLayout.isEnabled = false
                        (activity as ThreadActivity).appBar.setExpanded(false)
                    }
                }

                override fun onFastScrollStop(fastScroller: FastScroller) {
                    binding.refreshLayout.isEnabled = true
                }
            })
        }
        // When initialization has not yet succeeded, no observers or listeners are attached at
        // this point.
        if (initializer.isSuccess) {
            onAppInitialized()
        }
    }

    private fun startInteraction(
        context: Context,
        action: ForumInteraction,
        url: String,
        post: ForumPost
    ) {
        // Edit, reply and quote open the editor, the two rate actions go straight to the model,
        // and report opens a bottom sheet.
        when (action) {
            ForumInteraction.ACTION_EDIT -> startPostActivity(context, action, url, post)
            ForumInteraction.ACTION_REPLY -> startPostActivity(context, action, url, post)
            ForumInteraction.ACTION_QUOTE -> startPostActivity(context, action, url, post)
            ForumInteraction.ACTION_RATE_POSITIVE -> model.rate(
                url,
                HOApplication.Rating.POSITIVE,
                post
            )
            ForumInteraction.ACTION_RATE_NEGATIVE -> model.rate(
                url,
                HOApplication.Rating.NEGATIVE,
                post
            )
            ForumInteraction.ACTION_REPORT -> showReportBottomSheet(post)
        }
    }

    private fun showReportBottomSheet(post: ForumPost) {
        ReportBottomSheet.newInstance(post.id, post.writtenBy, channel)
            .show(childFragmentManager, "javaClass")
    }

    private fun startPostActivity(
        context: Context,
        action: ForumInteraction,
        url: String,
        post: ForumPost
    ) {
        // Throws IllegalArgumentException for rate actions, which have no editor content.
        require(action != ForumInteraction.ACTION_RATE_POSITIVE && action != ForumInteraction.ACTION_RATE_NEGATIVE)
        val prefix = getString(R.string.thread_reply_prefix)
        // Edit keeps the subject unchanged, while reply and quote add the prefix only once. With
        // prefix P, "Hello" becomes "P Hello", and "P Hello" stays as it is.
        val subject = when (action) {
            ForumInteraction.ACTION_EDIT -> post.subject
            else -> if (post.subject.startsWith(prefix)) post.subject else "$prefix ${post.subject}"
        }
        // Edit prefills the existing body, quote fills the template with author name, modified
        // date and body, and reply starts empty.
        val body = when (action) {
            ForumInteraction.ACTION_EDIT -> post.body
            ForumInteraction.ACTION_QUOTE -> getString(
                R.string.thread_quote_template,
                post.writtenByName,
                post.formattedModifiedDate,
                post.body
            )
            else -> ""
        }
        startActivity(PostActivity.createIntent(context, url, action, subject, body, channel))
    }

    override fun onStart() {
        super.onStart()
        // Counts a view on each start, but trackIVW skips pages that are not selected.
        trackIVW()
    }

    override fun onResume() {
        super.onResume()
        // The ad is paused and resumed together with the fragment, and destroyed with its view.
        adView?.resume()
    }

    override fun onPause() {
        super.onPause()
        adView?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adView?.destroy()
    }

    override fun onAppInitialized() {
        model.posts.observe(viewLifecycleOwner) { response ->
            response.handleResource(binding.loadingView, binding.refreshLayout) { data, cached, isRefresh ->
                if (!cached) trackIVW(isRefresh)
                // A cached result is applied only when the list shows no children yet. This keeps
                // a list that already shows posts from being reset by cached data.
                if (!cached || binding.listView.childCount == 0) {
                    // The previous ad is destroyed before a new one is created with the thread's
                    // tracking info.
                    adView?.destroy()
                    adView = createAdView(data.trackingInfo)
                    updateAd()
                    threadAdapter.setAdView(adView)
                    threadAdapter.setData(data)
                }
                // Once enabled here, fast scroll is never disabled again for this view.
                if (data.posts.size > 1) {
                    binding.listView.setFastScrollEnabled(true)
                }
            }
        }
        model.activePostInteractions.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // The adapter receives the url of the active post together with its loaded
            // interactions.
            threadAdapter.setActiveInteractions(model.activePostUrl, model.activePostInteractions.value?.data)
        }
        model.rateAttempt.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    // On success the data must be a url and rating pair. The rating is stored
                    // app-wide, and the whole list is redrawn so that it shows.
                    val (url, rating) = it.data!!
                    heiseApp.setPostRating(url, rating)
                    threadAdapter.notifyDataSetChanged()
                }
                // Errors toast their message when one is present; other statuses do nothing.
                Resource.Status.ERROR -> it.errorMessage?.let(this::toast)
                else -> {}
            }
        }
        binding.loadingView.init(R.string.loading_threads, R.string.loading_error) {
            // The retry button posts a non-refresh reload, so every subscribed page runs
            // model.update(false).
            EventBus.getDefault().post(OnForumPageReload(false))
        }
        binding.refreshLayout.setOnRefreshListener {
            // Pull-to-refresh posts a refresh reload, which only the selected page acts on unless
            // forceAll is set.
            EventBus.getDefault().post(OnForumPageReload(true))
        }
    }

    private fun createAdView(trackingInfo: TrackingInfo) =
        WrappedPublisherAdView(requireContext()).apply {
            setup(
                WrappedPublisherAdView.Position.TOP,
                WrappedPublisherAdView.Size.MEDIUM_LIMITED,
                trackingInfo
            )
        }

    @Deprecated("Deprecated in Java")
    override fun onAttachFragment(childFragment: Fragment) {
        // Sets the block callback whenever a ReportBottomSheet attaches, including after
        // recreation, so that blocking reaches onUserBlocked.
        if (childFragment is ReportBottomSheet) {
            childFragment.setOnUserBlockedListener(this::onUserBlocked)
        }
    }

    internal fun onUserBlocked(userId: String) {
        // Adds the user to the ignored list in preferences, then reloads the thread.
        preferences.ignoredUsers += userId
        model.update()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a successful login, the click on the active post is replayed so that its
        // interactions reload.
        if (requestCode == LOGIN_REQUEST && resultCode == Activity.RESULT_OK && heiseApp.isLoggedIn) {
            val activePost = model.posts.value?.data?.posts?.find { it.url == model.activePostUrl }
            if (activePost != null) threadAdapter.doOnPostClick(activePost, true)
        }
    }

    private fun trackIVW(isRefresh: Boolean = false) {
        // Pages that are not the pager's current item never send tracking.
        if (!isSelected()) return
        model.track(isRefresh)
    }

    private fun isSelected(): Boolean {
        // Requires the host activity to be a ThreadActivity; any other host causes a
        // ClassCastException.
        return (activity as ThreadActivity).pager.currentItem == position
    }

    /**
     * Adds spacing only below items: the first item gets the double margin, and every later item
     * gets the single margin.
     */
    class SpacesItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = 0
            outRect.right = 0
            outRect.bottom =
                if (parent.getChildLayoutPosition(view) == 0) view.context.dimen(R.dimen.article_item_double_margin) else view.context.dimen(
                    R.dimen.article_item_margin
                )
            outRect.top = 0
        }
    }

    /**
     * Every subscribed page receives this event, but only the selected one tracks and refreshes
     * its ad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnForumPageSelected) {
        trackIVW()
        updateAd()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnForumPageReload) {
        // Refresh reloads affect only the selected page unless forceAll is set, while non-refresh
        // reloads update every page.
        if (event.isRefresh) {
            if (isSelected() || event.forceAll) model.update(true)
        } else {
            model.update(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnUserLoggedIn) {
        // After a login, every subscribed page reloads with refresh set.
        model.update(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnPostSent) {
        // Only the page currently shown reloads after a post is sent.
        if (isSelected()) model.update(true)
    }

    private fun updateAd() {
        if (isSelected()) adView?.updateAd()
    }
}
