/*
 * Lists every topic from TopicsViewModel in a RecyclerView with dividers, where a row can be
 * checked, opened in StreamActivity or long-pressed for a bottom sheet. The view model comes from
 * the parent fragment. List setup waits for app initialization: it runs at once in onViewCreated
 * if initialization has already succeeded, otherwise later through onAppInitialized. Each emission
 * of filteredAllTopics is diffed against the adapter's current data, so only changed rows are
 * updated. Tracking runs on start and on page-selection events, and only while this tab is the
 * visible one.
 */
package heise.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import de.fenlenex.android.heiseonlineapp.databinding.FragmentAllTopicsBinding
import heise.activity.MainActivity
import heise.activity.StreamActivity
import heise.activity.TopicsActivity
import heise.adapter.AllTopicsAdapter
import heise.initializer
import heise.model.Topic
import heise.utils.OnNavigationPageSelected
import heise.utils.OnTopicsPageSelected
import heise.utils.track
import heise.viewmodel.TopicsViewModel
import heise.viewmodel.TopicsViewModel.Checkable
import heise.viewmodel.TopicsViewModel.TrackingMode
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AllTopicsFragment : TopicBottomSheetFragment() {
    companion object {
        fun newInstance(): AllTopicsFragment {
            return AllTopicsFragment()
        }
    }

    private var _binding: FragmentAllTopicsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null at those
     * times.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: AllTopicsAdapter
    /**
     * Assigned in onViewCreated, which is why track() checks isInitialized before using it.
     */
    override lateinit var model: TopicsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentAllTopicsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireParentFragment throws IllegalStateException if this fragment has no parent
        // fragment.
        model = TopicsViewModel.create(requireParentFragment())
        // If initialization has not succeeded yet, list setup is left to a later onAppInitialized
        // call.
        if (initializer.isSuccess) onAppInitialized()
    }

    override fun onAppInitialized() {
        binding.topicsList.layoutManager = LinearLayoutManager(requireContext())

        adapter = AllTopicsAdapter(requireContext()).apply {
            // Show either the list or the empty view, depending on the item count
            setOnChangedListener {
                binding.topicsList.visibility = if (itemCount > 0) View.VISIBLE else View.GONE
                binding.emptyView.visibility = if (itemCount == 0) View.VISIBLE else View.GONE
            }
            // A check change is passed to the model rather than applied to the adapter data here.
            setOnTopicCheckListener { item, isChecked ->
                model.setTopicChecked(item, isChecked)
            }
            setOnTopicClickListener { item ->
                startActivity(StreamActivity.createIntent(requireContext(), item.url, item))
            }
            setOnTopicLongClickListener { showBottomSheet(it) }
        }
        binding.topicsList.adapter = adapter
        binding.topicsList.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )

        // The observer is tied to the view lifecycle, so it stops after onDestroyView; null
        // emissions are ignored.
        model.filteredAllTopics.observe(viewLifecycleOwner) { data ->
            data?.let { bindTopics(it) }
        }
    }

    override fun onStart() {
        super.onStart()
        track()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun bindTopics(topics: List<Checkable<Topic>>) {
        // When both lists are empty there is nothing to diff, so notifyDataSetChanged is sent
        // anyway to still signal a change for the empty state.
        if (topics.isEmpty() && adapter.topics.isEmpty()) {
            adapter.notifyDataSetChanged()
            return
        }

        // The diff must be computed before setData, because the callback reads the adapter's old
        // topics, my-topics URLs and edit mode.
        val diffResult = DiffUtil.calculateDiff(
            AllTopicsCallback(
                adapter.topics,
                adapter.myTopicsUrls,
                adapter.isEditMode,
                topics,
                model.myTopicsUrls,
                model.isEditMode
            )
        )
        // New data is installed before the updates are dispatched, so rows rebound by the dispatch
        // read the new items.
        adapter.setData(topics, model.myTopicsUrls, model.isEditMode)
        diffResult.dispatchUpdatesTo(adapter)
    }

    /**
     * Rows are matched by URL, and contents compare only edit mode, check state and membership in
     * my topics. For example, a topic whose URL was just added to my topics keeps its position but
     * counts as changed, so only that row is rebound, while a changed title alone is not detected.
     */
    class AllTopicsCallback(
        private val oldTopics: List<Checkable<Topic>>,
        private val oldMyTopics: Set<String>,
        private val oldIsEditMode: Boolean,
        private val newTopics: List<Checkable<Topic>>,
        private val newMyTopics: Set<String>,
        private val newIsEditMode: Boolean,
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldTopics.size
        override fun getNewListSize() = newTopics.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldTopics[oldItemPosition].item.url == newTopics[newItemPosition].item.url

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldTopics[oldItemPosition]
            val new = newTopics[newItemPosition]
            // A change in edit mode makes every pair differ, so every row is rebound.
            return oldIsEditMode == newIsEditMode &&
                    old.isChecked == new.isChecked &&
                    (old.item.url in oldMyTopics) == (new.item.url in newMyTopics)
        }
    }

    /**
     * EventBus delivers these on the main thread, where the model is touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTopicsPageSelected) {
        track()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnNavigationPageSelected) {
        track()
    }

    private fun track() {
        // Tracks only when this tab is visible and the model exists, since events can arrive
        // before onViewCreated.
        if (isSelected() && this::model.isInitialized) {
            model.trackingMode = TrackingMode.TAB_ALL_TOPICS
            model.track()
        }
    }

    /**
     * Always true in TopicsActivity. In MainActivity, the main pager must show the TopicsFragment
     * parent and that fragment's pager must show this fragment, and a null adapter yields false.
     * Any other host throws.
     */
    override fun isSelected(): Boolean {
            return when (activity) {
                is TopicsActivity -> true
                is MainActivity -> {
                    val topicsFragment = parentFragment as TopicsFragment
                    val mainAdapter = (activity as MainActivity).pager.adapter
                    val topicsAdapter = topicsFragment.getViewPager().adapter

                    return mainAdapter?.run { (activity as MainActivity).pager.currentItem == getItemPosition(topicsFragment) } == true &&
                            topicsAdapter?.run { topicsFragment.getViewPager().currentItem == getItemPosition(this@AllTopicsFragment) } == true
                }

                else -> throw IllegalStateException()
            }
        }
}
