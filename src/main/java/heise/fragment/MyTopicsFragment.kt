/*
 * Shows the user's saved topics in a reorderable, checkable list that follows a TopicsViewModel
 * created from the parent fragment. Setup waits until app initialization has succeeded. Then
 * onAppInitialized wires adapter callbacks to model calls and drag handles to an ItemTouchHelper,
 * and it observes filteredMyTopics. Each emitted list is diffed by MyTopicsCallback against the
 * adapter's current data before being pushed. Tracking runs on start and on page-selection events,
 * but only once the model exists and isSelected reports this tab as visible.
 */
package heise.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.fenlenex.android.heiseonlineapp.databinding.FragmentMyTopicsBinding
import heise.initializer
import heise.activity.MainActivity
import heise.activity.StreamActivity
import heise.activity.TopicsActivity
import heise.adapter.MyTopicsAdapter
import heise.model.Topic
import heise.model.database.MyTopic
import heise.utils.OnNavigationPageSelected
import heise.utils.OnTopicsPageSelected
import heise.utils.track
import heise.viewmodel.TopicsViewModel
import heise.viewmodel.TopicsViewModel.Checkable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyTopicsFragment : TopicBottomSheetFragment() {
    companion object {
        fun newInstance(): MyTopicsFragment {
            return MyTopicsFragment()
        }
    }

    /**
     * Assigned in onViewCreated; track checks isInitialized because events can arrive before that.
     */
    override lateinit var model: TopicsViewModel
    private lateinit var adapter: MyTopicsAdapter
    private var _binding: FragmentMyTopicsBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    /**
     * Allows vertical drags only, with swipe and long-press drag disabled, so a drag starts only
     * through the adapter's drag-initiate listener.
     */
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

        override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Refuses moves between rows of different view types; each accepted hop goes to the
            // model at once, so the model order changes during the drag, not on drop.
            return if (source.itemViewType != target.itemViewType) {
                false
            } else {
                val fromPosition = source.bindingAdapterPosition
                val toPosition = target.bindingAdapterPosition
                model.moveMyTopic(fromPosition, toPosition)
                true
            }
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        override fun isLongPressDragEnabled() = false
        override fun isItemViewSwipeEnabled() = false
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMyTopicsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model = TopicsViewModel.create(requireParentFragment())
        // If initialization has not succeeded, no adapter or observer is set up here; that work
        // lives entirely in onAppInitialized.
        if (initializer.isSuccess) {
            onAppInitialized()
        }
    }

    override fun onAppInitialized() {
        binding.topicsList.layoutManager = LinearLayoutManager(requireContext())
        adapter = MyTopicsAdapter(requireContext())
        // Keeps exactly one of the list and the empty view visible, based on the adapter's item
        // count.
        adapter.setOnChangedListener {
            binding.topicsList.visibility = if (adapter.itemCount > 0) View.VISIBLE else View.GONE
            binding.emptyView.visibility = if (adapter.itemCount != 0) View.GONE else View.VISIBLE
        }
        adapter.setOnTopicCheckListener { topic, isChecked -> model.setMyTopicChecked(topic, isChecked) }
        adapter.setOnTopicClickListener { myTopic: MyTopic ->
            startActivity(StreamActivity.createIntent(requireContext(), myTopic.url, Topic.create(myTopic)))
        }
        adapter.setOnTopicLongClickListener { myTopic: MyTopic -> showBottomSheet(Topic.create(myTopic)) }
        adapter.setOnStartDragInitiateListener { viewHolder ->
            itemTouchHelper.startDrag(viewHolder)
        }
        itemTouchHelper.attachToRecyclerView(binding.topicsList)
        binding.topicsList.adapter = adapter
        binding.topicsList.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        // Ties updates to the view lifecycle; null emissions are ignored.
        model.filteredMyTopics.observe(viewLifecycleOwner, Observer { topics ->
            if (topics != null) {
                bindTopics(topics)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        track()
    }

    private fun bindTopics(topics: List<Checkable<MyTopic>>) {
        // With both the old and new lists empty there is nothing to diff, so only a full refresh
        // is requested.
        if (topics.isEmpty() && adapter.topics.isEmpty()) {
            adapter.notifyDataSetChanged()
            return
        }
        // Reads the old state from the adapter before setData replaces it; both edit-mode flags
        // are passed so a mode switch marks every matched row as changed.
        val callback = MyTopicsCallback(adapter.topics, adapter.isEditMode, topics, model.isEditMode)
        val diffResult = DiffUtil.calculateDiff(callback)
        // setData must come before dispatchUpdatesTo so rebound rows read the new list.
        adapter.setData(topics, model.isEditMode)
        diffResult.dispatchUpdatesTo(adapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTopicsPageSelected) {
        track()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnNavigationPageSelected) {
        track()
    }

    private fun track() {
        // Skips tracking when the tab is hidden or the model is not yet assigned, such as an
        // OnTopicsPageSelected event arriving before onViewCreated.
        if (isSelected() && this::model.isInitialized) {
            model.trackingMode = TopicsViewModel.TrackingMode.TAB_MY_TOPICS
            model.track()
        }
    }

    override fun isSelected(): Boolean {
        // Under TopicsActivity this fragment counts as always selected. Under MainActivity, the
        // outer pager must show the parent TopicsFragment and that fragment's pager must show this
        // one. Any other host throws.
        return when (activity) {
            is TopicsActivity -> {
                true
            }
            is MainActivity -> {
                // The cast fails if the parent is not a TopicsFragment.
                val fragment = parentFragment as TopicsFragment
                with (activity as MainActivity) {
                    pager.adapter?.run {
                        pager.currentItem == getItemPosition(fragment)
                    } == true && fragment.getViewPager().adapter?.run {
                        fragment.getViewPager().currentItem == getItemPosition(this@MyTopicsFragment)
                    } == true
                }
            }
            else -> {
                throw IllegalStateException()
            }
        }
    }

    /**
     * Rows are matched by url. Contents count as unchanged only if the checked flag and the edit
     * mode are both the same, so toggling edit mode rebinds every matched row.
     */
    class MyTopicsCallback(
        private val oldTopics: List<Checkable<MyTopic>>,
        private val oldIsEditMode: Boolean,
        private val newTopics: List<Checkable<MyTopic>>,
        private val newIsEditMode: Boolean): DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldTopics.size
        }

        override fun getNewListSize(): Int {
            return newTopics.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldTopics[oldItemPosition].item.url == newTopics[newItemPosition].item.url
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldIsEditMode == newIsEditMode && oldTopics[oldItemPosition].isChecked == newTopics[newItemPosition].isChecked
        }
    }
}
