/*
 * Shows a channel's stream page in a list. onViewCreated sets up the views and the view model;
 * once app initialization has succeeded, onAppInitialized starts loading and observes the model's
 * stream page. Each loaded page is bound by building a fresh adapter whose kind follows the ticker
 * preference. EventBus events reload the page, rebind it after a ticker switch, redraw a visited
 * article's row or trigger tracking. Tracking runs only while this overview is the current page of
 * both the channel pager and the main pager.
 */
package heise.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cleverpush.ChannelTopic

import de.fenlenex.android.heiseonlineapp.R

import heise.heiseApp
import heise.initializer
import heise.preferences
import heise.activity.MainActivity
import heise.adapter.StreamAdapter
import heise.adapter.StreamNormalAdapter
import heise.adapter.StreamTickerAdapter
import heise.extension.parcelableArgument
import heise.extension.withArguments
import heise.model.Channel
import heise.model.Resource
import heise.model.StreamPage
import heise.model.handleResource
import heise.utils.OnArticleVisited
import heise.utils.OnChannelPageReload
import heise.utils.OnChannelPageSelected
import heise.utils.OnNavigationPageSelected
import heise.utils.OnTickerDisplayChanged
import heise.utils.StreamEntryClickHelper
import heise.utils.track
import heise.view.InitLoadingView
import heise.viewmodel.ChannelOverviewViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The "overview" tab of a channel: the channel's own stream page and a push topic prompt */
class ChannelOverviewFragment : StreamEntryBottomSheetFragment() {

    /**
     * Replaced on every bind; the OnArticleVisited handler acts on whichever adapter is current.
     */
    private lateinit var adapter: StreamAdapter

    private lateinit var listView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadingView: InitLoadingView
    private lateinit var topicSubscriptionContainer: ViewGroup

    /**
     * Assigned only after super.onViewCreated has registered this fragment on EventBus, so
     * handlers that can run early check isInitialized first.
     */
    override lateinit var model: ChannelOverviewViewModel

    /**
     * Read through a delegate from the arguments that newInstance stores under BUNDLE_CHANNEL.
     */
    override val channel: Channel by parcelableArgument(BUNDLE_CHANNEL)

    companion object {
        private const val BUNDLE_CHANNEL = "channel"

        fun newInstance(channel: Channel): ChannelOverviewFragment =
            ChannelOverviewFragment().withArguments(BUNDLE_CHANNEL to channel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_channel_overview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = view.findViewById(R.id.list_view)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        loadingView = view.findViewById(R.id.loading_view)
        topicSubscriptionContainer = view.findViewById(R.id.topic_subscription_container)

        adapter = createAdapter()
        listView.layoutManager = LinearLayoutManager(context)
        listView.addItemDecoration(StreamFragment.SpacesItemDecoration())

        // Created before onAppInitialized can run, since onAppInitialized calls model.init.
        model = ChannelOverviewViewModel.create(this)

        // If initialization has not succeeded yet, the base class's OnAppInitialized handler calls
        // onAppInitialized later instead.
        if (initializer.isSuccess) {
            onAppInitialized()
        }
    }

    override fun onStart() {
        super.onStart()
        trackIVW()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: OnChannelPageSelected) =
            trackIVW()

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: OnNavigationPageSelected) =
            trackIVW()

    /**
     * Finds the row by article id in the current adapter and redraws it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnArticleVisited) =
            adapter.notifyItemChanged(adapter.getIndexOf(event.articleId))

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnChannelPageReload) {
        // Ignored before the model exists or before initialization has succeeded, since model.init
        // runs only in onAppInitialized.
        if (!this::model.isInitialized || !initializer.isSuccess) return
        model.update(event.isRefresh)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: OnTickerDisplayChanged) {
        // Rebuilds the adapter from the last loaded page so that the new ticker setting applies;
        // does nothing if no page has loaded.
        model.streamPage.value?.data?.let { bindStreamPage(it) }
    }

    override fun onAppInitialized() {
        model.init(channel)
        model.streamPage.observe(viewLifecycleOwner, ChannelOverviewFragmentSamAndroidxLifecycleObserverClosure0 { onStreamPageChanged(it) })

        // Retry on the loading view posts the same event as pull-to-refresh, with isRefresh false,
        // so both paths go through the OnChannelPageReload handler.
        loadingView.init(R.string.loading_stream_page, R.string.loading_error) {
            EventBus.getDefault().post(OnChannelPageReload(isRefresh = false))
        }

        refreshLayout.setOnRefreshListener {
            EventBus.getDefault().post(OnChannelPageReload(isRefresh = true))
        }
    }

    /**
     * A value that is not a Resource becomes null before handleResource. A second request's result
     * is neither tracked nor bound unless the list is still empty, so a page already shown is not
     * replaced.
     */
    private fun onStreamPageChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (value as? Resource<StreamPage>).handleResource(loadingView, refreshLayout) { streamPage, secondRequest, isRefresh ->
            if (!secondRequest) trackIVW(isRefresh)
            if (!secondRequest || listView.childCount == 0) bindStreamPage(streamPage)
        }
    }

    private fun bindStreamPage(streamPage: StreamPage) {
        // Returns while detached, since the click helper needs a context.
        val safeContext = context ?: return
        // A new adapter each time, so a change of the ticker preference switches between the
        // ticker and normal adapters.
        adapter = createAdapter()
        (adapter as? StreamNormalAdapter)?.let {
            it.topics = streamPage.topTopics
            it.channel = channel
            // Does nothing when the parent is not a ChannelFragment.
            it.onMoreClick = { streamId -> (parentFragment as? ChannelFragment)?.switchToTab(streamId) }
        }
        adapter.streams = streamPage.streams
        adapter.setOnEntryClickListener { items, position ->
            StreamEntryClickHelper(safeContext, items, position, streamPage.title, channel).onClick()
        }
        adapter.setOnEntryLongClickListener { items, position ->
            showBottomSheet(items[position])
        }
        listView.adapter = adapter
    }

    private fun createAdapter(): StreamAdapter = when {
        preferences.isTickerEnabled -> StreamTickerAdapter()
        else -> StreamNormalAdapter()
    }

    /**
     * Tracks only while this overview is the page the user sees and the model exists; isRefresh
     * goes on to the model's track call.
     */
    private fun trackIVW(isRefresh: Boolean = false) {
        if (!isSelected() || !this::model.isInitialized) return
        model.track(isRefresh)
    }

    /**
     * Null when the channel has no entry in CHANNEL_TOPICS or the app has no subscription topic
     * with that name.
     */
    override fun getTopic(): ChannelTopic? {
        val name = CHANNEL_TOPICS[channel.id] ?: return null
        return heiseApp.subscriptionTopics.firstOrNull { it.name == name }
    }

    override fun getTopicSubscriptionContainer(): ViewGroup = topicSubscriptionContainer

    /**
     * False whenever the parent is not a ChannelFragment, the activity is not a MainActivity or
     * either pager has no adapter.
     */
    override fun isSelected(): Boolean {
        val channelFragment = parentFragment as? ChannelFragment ?: return false
        val mainActivity = activity as? MainActivity ?: return false
        val mainAdapter = mainActivity.pager.adapter ?: return false
        // the parent channel must be the current page of the main pager
        if (mainActivity.pager.currentItem != mainAdapter.getItemPosition(channelFragment)) return false
        val channelAdapter = channelFragment.viewPager.adapter ?: return false
        // this overview must be the current page of the channel pager
        return channelFragment.viewPager.currentItem == channelAdapter.getItemPosition(this)
    }
}

/** The push topic offered on a channel's overview, by channel id */
private val CHANNEL_TOPICS = mapOf("ho" to "Top-News", "heiseplus" to "heise+")
