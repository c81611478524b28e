/*
 * Shows a search screen with a query field, a channel spinner and a sort radio group, and renders
 * results from SearchViewModel into an endless-scrolling RecyclerView under an ad banner. Nothing
 * besides the toolbar and search field is set up until app initialization has succeeded; then
 * onAppInitialized wires the controls, the Endless load-more wrapper and observers for tracking
 * info and stream pages. Every change of query, channel or sort goes through startQuery, which
 * stores the choices on heiseApp and asks the model to search. Results come back through
 * streamPage and are bound by bindStreamPage, which swaps the adapter when the ticker preference
 * no longer matches its type. Tracking and ad loading run only while isSelected reports this
 * fragment as the visible page.
 */
package heise.fragment

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.ybq.endless.Endless
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.FragmentSearchBinding
import heise.activity.MainActivity
import heise.activity.SearchActivity
import heise.adapter.StreamAdapter
import heise.adapter.StreamNormalAdapter
import heise.adapter.StreamTickerAdapter
import heise.extension.dimen
import heise.extension.parcelableArgument
import heise.extension.withArguments
import heise.heiseApp
import heise.initializer
import heise.model.Channel
import heise.model.SearchSort
import heise.model.StreamPage
import heise.model.TrackingInfo
import heise.model.handleResource
import heise.preferences
import heise.utils.OnNavigationPageSelected
import heise.utils.OnTickerDisplayChanged
import heise.utils.StreamEntryClickHelper
import heise.utils.hideKeyboard
import heise.utils.track
import heise.view.WrappedPublisherAdView
import heise.viewmodel.SearchViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class SearchFragment : StreamEntryBottomSheetFragment() {
    private lateinit var adapter: StreamAdapter
    private lateinit var endless: Endless
    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding getter throws if used
     * outside that window.
     */
    private var _binding: FragmentSearchBinding? = null
    private val binding: FragmentSearchBinding
        get() = _binding!!

    /**
     * Kept so the ticker and normal toggles can be shown or hidden when the display mode changes;
     * they stay null until the menu is inflated.
     */
    private var menuNormal: MenuItem? = null
    private var menuTicker: MenuItem? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override val channel by parcelableArgument<Channel>(BUNDLE_CHANNEL)
    /**
     * Assigned in onViewCreated; any access before then throws.
     */
    override lateinit var model: SearchViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The model must exist before onAppInitialized runs, because that method observes it and
        // attaches its load-more callback.
        model = SearchViewModel.create(this)
        initToolbar(binding.toolbar, R.menu.menu_search_fragment)

        initSearchView()

        // When initialization has not succeeded yet, the spinner, list and observers are not set
        // up here.
        if (initializer.isSuccess) {
            onAppInitialized()
        }
    }

    override fun onStart() {
        super.onStart()

        trackIVW()
        if (Timber.treeCount > 0) {
            Timber.d("Load ads called from onStart()")
        }
        updateAd()
    }

    override fun onResume() {
        super.onResume()
        binding.adView.resume()
        // Restores the text kept on heiseApp, so a typed query survives the view being paused or
        // recreated.
        binding.searchField.query = heiseApp.searchQuery
    }

    override fun onPause() {
        super.onPause()
        binding.adView.pause()
        heiseApp.searchQuery = binding.searchField.query.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.adView.destroy()
        // Clearing the reference lets the destroyed view hierarchy go; the binding getter throws
        // after this.
        _binding = null
    }

    override fun onMenuInflated(menu: Menu) {
        menuNormal = menu.findItem(R.id.menu_normal)
        menuTicker = menu.findItem(R.id.menu_ticker)

        val tickerEnabled = preferences.isTickerEnabled
        // Exactly one toggle is visible and it offers the other mode: with the ticker on, only
        // "normal" is shown.
        menuNormal?.isVisible = tickerEnabled
        menuTicker?.isVisible = !tickerEnabled
    }

    private fun onTickerItemSelected(enableTicker: Boolean): Boolean {
        preferences.isTickerEnabled = enableTicker
        // The preference is written before posting, so subscribers such as
        // onEvent(OnTickerDisplayChanged) and the next bindStreamPage already see the new mode.
        EventBus.getDefault().post(OnTickerDisplayChanged(enableTicker))
        return true
    }

    override fun onMenuItemClicked(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_normal -> onTickerItemSelected(false)
            R.id.menu_ticker -> onTickerItemSelected(true)
            else -> super.onOptionsItemSelected(item)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnNavigationPageSelected) {
        // A pager page change can make this fragment the selected one, so tracking and ad loading
        // are retried; both return early if it is not selected.
        trackIVW()
        if (Timber.treeCount > 0) {
            Timber.d("Load ads called from onEvent(OnNavigationPageSelected)")
        }
        updateAd()
    }

    override fun onAppInitialized() {
        setupChannelSpinner()
        setupSortRadioGroup()
        binding.listView.layoutManager = LinearLayoutManager(requireContext())
        binding.listView.addItemDecoration(SpacesItemDecoration())

        val emptyView = View.inflate(requireContext(), R.layout.view_item_loading, null).also {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Endless shows emptyView as a footer while more results load; load-more stays off until
        // bindStreamPage learns from the model whether more data exists.
        endless = Endless.applyTo(binding.listView, emptyView).apply {
            setLoadMoreAvailable(false)
            setLoadMoreListener { model.loadMore() }
        }

        model.init()
        model.searchTrackingInfo.observe(viewLifecycleOwner) { res ->
            res.handleResource(binding.loadingView, null) { data, _, _ ->
                trackIVW()
                bindTrackingInfo(data)
            }
        }
        model.streamPage.observe(viewLifecycleOwner) { res ->
            res.handleResource(binding.loadingView, null) { data, _, _ ->
                if (res is SearchViewModel.InitialResource) {
                    trackIVW()
                    updateAd()
                }
                bindStreamPage(data)
            }
        }

        // Retry action of the loading view: rerun the current query with force once the model is
        // initialized, otherwise repeat model initialization.
        binding.loadingView.init(R.string.loading_data, R.string.loading_error) {
            if (model.isInitialized()) {
                startQuery(true)
            } else {
                model.init()
            }
        }
    }

    private fun initSearchView() {
        binding.searchField.hint = getString(R.string.search_search_hint)
        binding.searchField.setOnSearchRequestListener {
            requireActivity().hideKeyboard()
            binding.searchField.clearFocus()
            startQuery()
        }
        // Hidden until bindTrackingInfo makes it and the options visible together.
        binding.searchField.visibility = View.GONE
    }

    /**
     * Inner so the resource constructor can call the fragment's getString; toString supplies the
     * label the ArrayAdapter displays.
     */
    inner class SpinnerItem(val label: String, val queryParameter: String) {
        @SuppressLint("StringFormatInvalid")
        constructor(@StringRes labelResource: Int, queryParameter: String)
                : this(getString(labelResource), queryParameter)

        override fun toString() = label
    }

    private fun setupChannelSpinner() {
        binding.channelSpinner.adapter = ArrayAdapter(
            requireContext(),
            R.layout.item_simple_spinner,
            generateChannelSpinnerValues()
        ).apply {
            setDropDownViewResource(R.layout.item_simple_spinner_dropdown_item)
        }

        // Restores the stored position without animation; the listener is attached afterwards, so
        // this call itself does not reach startQuery.
        binding.channelSpinner.setSelection(heiseApp.searchChannel, false)
        binding.channelSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                startQuery()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Position 0 is "all channels" with an empty query parameter, and channels follow from
     * position 1 in the order of the map's values; heiseApp.searchChannel stores a position, so it
     * maps to the same channel only while this list is unchanged.
     */
    private fun generateChannelSpinnerValues(): MutableList<SpinnerItem> {
        return mutableListOf<SpinnerItem>().apply {
            add(SpinnerItem(R.string.search_channel_all, ""))
            addAll(
                1,
                heiseApp.metaInformation.channels.values.map { channel ->
                    SpinnerItem(getString(R.string.search_channel_generic, channel.name), channel.id)
                }
            )
        }
    }

    private fun setupSortRadioGroup() {
        binding.sortGroup.check(
            when (heiseApp.searchSort) {
                SearchSort.DATE -> R.id.sort_by_date_button
                SearchSort.RELEVANCE -> R.id.sort_by_relevance_button
            }
        )
        // Any change of the checked button starts a new query.
        binding.sortGroup.setOnCheckedChangeListener { _, _ -> startQuery() }
    }

    private fun bindTrackingInfo(trackingInfo: TrackingInfo) {
        setupAdView(trackingInfo)

        binding.searchField.visibility = View.VISIBLE
        binding.optionsLayout.visibility = View.VISIBLE
    }

    private fun setupAdView(trackingInfo: TrackingInfo) {
        binding.adView.setup(WrappedPublisherAdView.Position.TOP, WrappedPublisherAdView.Size.MEDIUM_LIMITED, trackingInfo)
        updateAd()
    }

    private fun updateAd() {
        if (Timber.treeCount > 0) {
            Timber.d("Load ad called - isSelected: ${isSelected()}")
        }
        // Ads are not loaded for a page that is not currently visible.
        if (!isSelected()) {
            return
        }

        binding.adView.updateAd()
    }

    private fun bindStreamPage(streamPage: StreamPage) {
        // A new adapter is needed on the first bind, after the view was recreated and the list has
        // no adapter, or after the ticker mode changed.
        val rebuildAdapter = isNewAdapterNeeded()
        if (rebuildAdapter) {
            val tickerEnabled = preferences.isTickerEnabled
            adapter = if (tickerEnabled) StreamTickerAdapter() else StreamNormalAdapter()
            adapter.apply {
                setOnEntryClickListener { list, position ->
                    StreamEntryClickHelper(
                        context = requireContext(),
                        articles = list,
                        index = position,
                        title = streamPage.title
                    ).onClick()
                }
                setOnEntryLongClickListener { list, position ->
                    showBottomSheet(list[position])
                }
                setOnChangedListener {
                    // List and empty view swap on item count, while noResultView depends only on
                    // whether the query text is non-empty.
                    binding.listView.isVisible = adapter.itemCount > 0
                    binding.emptyView.isVisible = adapter.itemCount == 0
                    binding.noResultView.isVisible = binding.searchField.query.isNotEmpty()

                    if (adapter.itemCount == 0) {
                        // Expanding the app bar brings the search controls back into view when
                        // there are no results.
                        binding.appBar.setExpanded(true, true)
                    }
                }
            }
            endless.setAdapter(adapter)
        }
        (adapter as? StreamTickerAdapter)?.ignoreDates = heiseApp.searchSort != SearchSort.DATE
        adapter.streams = streamPage.streams
        // The model's flag decides whether scrolling to the end requests another page;
        // loadMoreComplete ends the current loading state so a further request can start.
        endless.setLoadMoreAvailable(model.isMoreDataAvailable)
        endless.loadMoreComplete()
    }

    private fun isNewAdapterNeeded(): Boolean {
        // The isInitialized check must come first, since reading an uninitialized lateinit adapter
        // throws.
        if (!::adapter.isInitialized || binding.listView.adapter == null) {
            return true;
        }

        if (preferences.isTickerEnabled) {
            if (adapter is StreamNormalAdapter) {
                return true
            }
        }

        if (!preferences.isTickerEnabled) {
            if (adapter is StreamTickerAdapter) {
                return true
            }
        }

        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTickerDisplayChanged) {
        menuNormal?.isVisible = event.isTickerEnabled
        menuTicker?.isVisible = !event.isTickerEnabled
        // The preference is already switched, so when bindStreamPage next runs isNewAdapterNeeded
        // reports the type mismatch and the adapter is rebuilt in the new mode.
        model.repost()
    }

    /**
     * force is true only from the loading view's retry action; all control changes pass false.
     */
    private fun startQuery(force : Boolean = false) {
        // Stores the spinner position and the sort chosen, which setupChannelSpinner and
        // setupSortRadioGroup restore next time.
        heiseApp.searchChannel = binding.channelSpinner.selectedItemPosition
        heiseApp.searchSort =
            if (binding.sortGroup.checkedRadioButtonId == R.id.sort_by_date_button) {
                SearchSort.DATE
            } else {
                SearchSort.RELEVANCE
            }

        // The cast holds because the spinner adapter contains only SpinnerItem values built by
        // generateChannelSpinnerValues.
        val channelParameter = (binding.channelSpinner.selectedItem as SpinnerItem).queryParameter
        model.search(
            query = binding.searchField.query.toString(),
            channel = channelParameter,
            sort = heiseApp.searchSort.queryParameter,
            force = force
        )
    }

    private fun trackIVW() {
        if (!isSelected()) {
            return
        }

        model.track()
    }

    override fun isSelected(): Boolean {
        // Inside SearchActivity the fragment always counts as selected; inside MainActivity only
        // when the pager's current item equals this fragment's position in the pager adapter; any
        // other host, including a null activity after detaching, throws IllegalStateException.
        return when (val activity = activity) {
            is SearchActivity -> true
            is MainActivity -> activity.pager.currentItem == activity.pager.adapter?.getItemPosition(
                this
            )
            else -> throw IllegalStateException()
        }
    }

    companion object {
        private const val BUNDLE_CHANNEL = "channel"

        /**
         * The channel travels in the arguments bundle and is read back lazily through the channel
         * delegate.
         */
        fun newInstance(channel: Channel) = SearchFragment().withArguments(BUNDLE_CHANNEL to channel)
    }

    /**
     * Adds no side spacing; in normal mode each item gets the article margin below it, in ticker
     * mode none, and only the item at layout position 0 gets the double margin on top.
     */
    class SpacesItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State) {
            outRect.left = 0
            outRect.right = 0
            outRect.bottom = if (preferences.isTickerEnabled) {
                0
            } else {
                view.context.dimen(R.dimen.article_item_margin)
            }

            outRect.top = if (parent.getChildLayoutPosition(view) == 0) {
                view.context.dimen(R.dimen.article_item_double_margin)
            } else {
                0
            }
        }
    }
}
