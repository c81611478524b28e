/*
 * Shows one stream page, either a channel category or a URL with an optional topic, as a
 * RecyclerView list built from the fragment arguments. onViewCreated sets a first adapter and
 * creates the view model, and it starts loading through onAppInitialized only if app
 * initialization has already succeeded. Each stream page the model delivers is bound by building a
 * new adapter. EventBus events drive reloads, row refreshes, reposts and tracking, and the reload
 * event is posted by this fragment's own retry and swipe-to-refresh handlers. Tracking runs only
 * while isSelected reports this fragment as the visible page.
 */
package heise.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.FragmentStreamBinding

import heise.initializer
import heise.preferences
import heise.activity.MainActivity
import heise.activity.StreamActivity
import heise.adapter.StreamAdapter
import heise.adapter.StreamNormalAdapter
import heise.adapter.StreamTickerAdapter
import heise.extension.dimen
import heise.extension.optionalParcelableArgument
import heise.extension.parcelableArgument
import heise.extension.stringArgument
import heise.extension.withArguments
import heise.model.Channel
import heise.model.StreamPage
import heise.model.Topic
import heise.model.handleResource
import heise.utils.OnArticleVisited
import heise.utils.OnChannelPageReload
import heise.utils.OnChannelPageSelected
import heise.utils.OnNavigationPageSelected
import heise.utils.OnTickerDisplayChanged
import heise.utils.StreamEntryClickHelper
import heise.utils.track
import heise.viewmodel.StreamViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StreamFragment : StreamEntryBottomSheetFragment() {

    /**
     * Replaced on every bindStreamPage call, so onEvent(OnArticleVisited) always looks up rows in
     * the adapter currently attached to the list.
     */
    private lateinit var adapter: StreamAdapter

    private var _binding: FragmentStreamBinding? = null
    /**
     * Fails with IllegalStateException whenever _binding is null, so view access is only valid
     * after onCreateView.
     */
    private val binding: FragmentStreamBinding get() = checkNotNull(_binding)

    /**
     * Assigned in onViewCreated; event handlers check isInitialized because events can arrive
     * before that.
     */
    override lateinit var model: StreamViewModel

    val categoryId: String by stringArgument(BUNDLE_CATEGORY_ID)

    private val url: String by stringArgument(BUNDLE_URL)

    private val topic: Topic? by optionalParcelableArgument(BUNDLE_TOPIC)
    override val channel : Channel by parcelableArgument(BUNDLE_CHANNEL)

    companion object {
        private const val BUNDLE_URL = "url"
        private const val BUNDLE_TOPIC = "topic"
        private const val BUNDLE_CATEGORY_ID = "categoryId"
        private const val BUNDLE_CHANNEL = "channel"

        // The stored URL and id come from the category looked up in the channel, and no topic is
        // stored.
        fun newInstance(channel: Channel, categoryId: String): StreamFragment {
            val category = channel.getCategory(categoryId)
            return StreamFragment().withArguments(BUNDLE_URL to category.url, BUNDLE_CATEGORY_ID to category.id, BUNDLE_CHANNEL to channel)
        }


        // Stores the caller's URL and topic directly instead of looking up a category.
        fun newInstance(url: String, topic: Topic?, channel: Channel): StreamFragment {
            return StreamFragment().withArguments(BUNDLE_URL to url, BUNDLE_TOPIC to topic, BUNDLE_CATEGORY_ID to "", BUNDLE_CHANNEL to channel)
        }
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStreamBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets an adapter up front so event handlers have one before the first page is bound.
        adapter = when {
            preferences.isTickerEnabled -> StreamTickerAdapter()
            else -> StreamNormalAdapter()
        }

        binding.listView.layoutManager = LinearLayoutManager(context)
        binding.listView.addItemDecoration(SpacesItemDecoration())

        model = StreamViewModel.create(this)

        // When initialization has not yet succeeded, onAppInitialized is not called here and no
        // observation is started.
        if (initializer.isSuccess) {
            onAppInitialized()
        }
    }

    override fun onStart() {
        super.onStart()
        trackIVW()
    }

    /**
     * Tracking is retried on page changes, and trackIVW's selection check lets only the now
     * visible stream track.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: OnChannelPageSelected) =
            trackIVW()

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: OnNavigationPageSelected) =
            trackIVW()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnArticleVisited) =
            adapter.notifyItemChanged(adapter.getIndexOf(event.articleId))

    /**
     * Posted with isRefresh false by the loading view's retry and with true by swipe-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnChannelPageReload) {
        model.update(event.isRefresh)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: OnTickerDisplayChanged) {
        // The ticker preference can change before onViewCreated has created the model.
        if (!this::model.isInitialized) return
        model.repost()
    }

    override fun onAppInitialized() {
        model.init(url, topic)
        model.streamPage.observe(viewLifecycleOwner) { resource ->
            resource.handleResource(binding.loadingView, binding.refreshLayout) { streamPage, secondRequest, isRefresh ->
                if (!secondRequest) trackIVW(isRefresh)
                // A first result is always tracked and bound. A second result is never tracked and
                // is bound only when the list shows no rows, so it does not replace rows that are
                // already on screen.
                if (!secondRequest || binding.listView.childCount == 0) bindStreamPage(streamPage)
            }
        }

        binding.loadingView.init(R.string.loading_stream_page, R.string.loading_error) {
            EventBus.getDefault().post(OnChannelPageReload(isRefresh = false))
        }

        binding.refreshLayout.setOnRefreshListener {
            EventBus.getDefault().post(OnChannelPageReload(isRefresh = true))
        }
    }

    private fun bindStreamPage(streamPage: StreamPage) {
        // Without a context, for example when detached, nothing is bound because the click helper
        // needs one.
        val safeContext = context ?: return
        // Re-reading the preference here means a ticker toggle takes effect at the next bound
        // page.
        adapter = when {
            preferences.isTickerEnabled -> StreamTickerAdapter()
            else -> StreamNormalAdapter()
        }

        adapter.streams = streamPage.streams
        adapter.setOnEntryClickListener { items, position ->
            StreamEntryClickHelper(safeContext, items, position, streamPage.title, channel).onClick()
        }
        adapter.setOnEntryLongClickListener { items, position ->
            showBottomSheet(items[position])
        }
        binding.listView.adapter = adapter
    }

    private fun trackIVW(isRefresh: Boolean = false) {
        // Both conditions are needed: a hidden pager page must not count as viewed, and the model
        // may not exist yet.
        if (!isSelected() || !this::model.isInitialized) return
        model.track(isRefresh)
    }

    override fun isSelected(): Boolean {
        // A standalone StreamActivity shows only this stream. Any other host is cast to
        // MainActivity with a ChannelFragment parent, and the cast throws if the host is something
        // else.
        if (activity is StreamActivity) return true
        val channelFragment = parentFragment as ChannelFragment
        val mainActivity: MainActivity = activity as MainActivity
        // The fragment counts as selected only if its channel is the current main page and it is
        // the current channel page. If either pager has no adapter, it is not selected.
        val mainAdapter = mainActivity.pager.adapter ?: return false
        // the parent channel must be the current page of the main pager
        val mainPosition = mainAdapter.getItemPosition(channelFragment)
        if (mainActivity.pager.currentItem != mainPosition) return false
        val channelAdapter = channelFragment.viewPager.adapter ?: return false
        // this stream must be the current page of the channel pager
        val channelPosition = channelAdapter.getItemPosition(this)
        return channelFragment.viewPager.currentItem == channelPosition
    }

    class SpacesItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Example: the first row gets a double margin above and no other row gets one. In normal
         * mode every row gets a single margin below, while in ticker mode rows sit flush. The
         * preference is read on every layout pass.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = 0
            outRect.right = 0
            outRect.bottom = when {
                preferences.isTickerEnabled -> 0
                else -> view.context.dimen(R.dimen.article_item_margin)
            }
            outRect.top = when {
                parent.getChildLayoutPosition(view) == 0 -> view.context.dimen(R.dimen.article_item_double_margin)
                else -> 0
            }
        }

    }
}
