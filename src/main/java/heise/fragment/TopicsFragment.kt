/*
 * Shows a two-tab pager of topic lists, all topics and the user's own topics, with a search field
 * and one floating button that toggles an edit mode held by TopicsViewModel. Changing the page
 * cancels any pending edit, refreshes the button's icon and visibility, and posts the new position
 * on the EventBus. Observers and tab setup are wired in onAppInitialized, which onViewCreated
 * calls only if the initializer has already succeeded. Applying an edit compares the user's topics
 * before and after, so additions or removals can be tracked and toasted, and onPause syncs those
 * topics.
 */
package heise.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.FragmentTopicsBinding
import heise.extension.toast
import heise.extension.withArguments
import heise.initializer
import heise.model.Channel
import heise.model.handleResource
import heise.utils.EventAction
import heise.utils.OnTopicsPageSelected
import heise.utils.hideKeyboard
import heise.utils.trackTopicEvent
import heise.viewmodel.TopicsViewModel
import org.greenrobot.eventbus.EventBus

class TopicsFragment : NoActionBarFragment() {

    private lateinit var model: TopicsViewModel
    private var _binding: FragmentTopicsBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView has inflated the layout.
     */
    private val binding: FragmentTopicsBinding
        get() = checkNotNull(_binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTopicsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The model must exist before the calls below, since the button helpers and listeners all
        // read it.
        model = TopicsViewModel.create(this)
        initToolbar(binding.toolbar, -1)
        initSearchView()
        // The pager has no adapter yet, so currentItem is 0 and the add icon shows unless edit
        // mode is already active.
        updateEditButtonImage()
        binding.pager.adapter = PagerAdapter(childFragmentManager)
        binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Switching tabs discards the pending edit, so a selection made on one tab is
                // never applied from the other.
                model.cancelEdit()
                updateEditButtonImage()
                updateEditButtonVisibility()
                EventBus.getDefault().post(OnTopicsPageSelected(position))
            }
        })
        // The first tap enters edit mode and the second applies it, and the icon is refreshed
        // after either.
        binding.editButton.setOnClickListener {
            if (model.isEditMode) {
                applyEdit()
            } else {
                model.setEditMode()
            }
            updateEditButtonImage()
        }
        if (initializer.isSuccess) {
            onAppInitialized()
        }
    }

    /**
     * Compares item lists taken around model.applyEdit. For example, 5 topics before and 3 after
     * reports the 2 dropped items as a removal with the remove toast. Equal sizes give no event
     * and no toast.
     */
    private fun applyEdit() {
        val oldTopics = model.myTopics.map { it.item }
        model.applyEdit()
        val newTopics = model.myTopics.map { it.item }
        if (oldTopics.size > newTopics.size) {
            trackTopicEvent(EventAction.REMOVE, model, oldTopics - newTopics)
            toast(R.string.toast_remove_topic)
        } else if (newTopics.size > oldTopics.size) {
            trackTopicEvent(EventAction.ADD, model, newTopics - oldTopics)
            toast(R.string.toast_add_topic)
        }
    }

    /**
     * Returns true to consume the back press while editing, so leaving edit mode takes priority
     * over navigating back.
     */
    override fun onBackPressed(): Boolean {
        if (model.isEditMode) {
            model.cancelEdit()
            updateEditButtonImage()
            return true
        }
        return false
    }

    override fun onPause() {
        // Persists the user's topics before the fragment is paused.
        model.syncMyTopics()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().hideKeyboard()
    }

    override fun onAppInitialized() {
        model.init()

        // On success this reveals the edit button, the search field and the tabs.
        model.loadingMonitor.observe(viewLifecycleOwner) {
            it.handleResource(binding.loadingView, null) { _, _, _ ->
                binding.editButton.isVisible = true
                binding.searchField.isVisible = true
                binding.tabLayout.isVisible = true
            }
        }

        // The button's visibility depends on whichever filtered list belongs to the current tab,
        // so both lists are observed.
        model.filteredAllTopics.observe(viewLifecycleOwner) { updateEditButtonVisibility() }
        model.filteredMyTopics.observe(viewLifecycleOwner) { updateEditButtonVisibility() }
        // The loading view's retry action reloads all topics.
        binding.loadingView.init(R.string.loading_topics, R.string.loading_error) {
            model.loadAllTopics()
        }
        // Tabs are attached at once if the tab layout is already laid out, otherwise on its first
        // layout change.
        if (ViewCompat.isLaidOut(binding.tabLayout)) {
            binding.tabLayout.setupWithViewPager(binding.pager)
        } else {
            // Defer the tab setup until the first layout pass, then stop listening
            binding.tabLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    binding.tabLayout.setupWithViewPager(binding.pager)
                    binding.tabLayout.removeOnLayoutChangeListener(this)
                }
            })
        }
    }

    private fun updateEditButtonImage() {
        binding.editButton.setImageResource(
            if (model.isEditMode) {
                R.drawable.ic_topics_fab_checkmark
            } else {
                // Only two tabs exist, so any other index throws.
                when (binding.pager.currentItem) {
                    TAB_ALL_TOPICS -> R.drawable.ic_topics_add
                    TAB_MY_TOPICS -> R.drawable.ic_topics_remove
                    else -> throw IllegalArgumentException()
                }
            }
        )
    }

    private fun updateEditButtonVisibility() {
        binding.editButton.isGone = if (binding.pager.currentItem == TAB_ALL_TOPICS) {
            // A list that has not emitted yet counts as empty, which keeps the button hidden until
            // data arrives.
            model.filteredAllTopics.value?.isEmpty() ?: true
        } else {
            model.filteredMyTopics.value?.isEmpty() ?: true
        }
    }

    fun getViewPager(): ViewPager {
        return binding.pager
    }

    private fun initSearchView() {
        binding.searchField.hint = getString(R.string.topics_search_hint)
        // Each text change re-filters the topics through the model.
        binding.searchField.setOnSearchChangedListener { model.filter(it) }
        binding.searchField.setOnSearchRequestListener {
            requireActivity().hideKeyboard()
            binding.searchField.clearFocus()
        }
        // Stays hidden until loading succeeds in onAppInitialized.
        binding.searchField.isGone = true
    }

    inner class PagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            when (position) {
                TAB_ALL_TOPICS -> return AllTopicsFragment.newInstance()
                TAB_MY_TOPICS -> return MyTopicsFragment.newInstance()
            }
            throw IllegalArgumentException()
        }

        override fun getPageTitle(position: Int): String {
            when (position) {
                TAB_ALL_TOPICS -> return getString(R.string.topics_all_topics)
                TAB_MY_TOPICS -> return getString(R.string.topics_my_topics)
                else -> throw IllegalArgumentException()
            }
        }

        /**
         * Maps an existing page fragment back to its fixed tab by type. Anything else gets
         * POSITION_NONE, so the pager drops it when the data set changes.
         */
        override fun getItemPosition(item: Any): Int {
            when (item) {
                is AllTopicsFragment -> return TAB_ALL_TOPICS
                is MyTopicsFragment -> return TAB_MY_TOPICS
                else -> return POSITION_NONE
            }
        }

        override fun getCount(): Int {
            return TAB_COUNT
        }
    }

    companion object {

        private const val TAB_COUNT = 2
        private const val TAB_ALL_TOPICS = 0
        private const val TAB_MY_TOPICS = 1
        private const val BUNDLE_CHANNEL = "channel"

        /**
         * Packs the channel into the fragment's arguments under the channel key.
         */
        fun newInstance(channel: Channel): TopicsFragment {
            return TopicsFragment().withArguments(BUNDLE_CHANNEL to channel)
        }
    }
}
