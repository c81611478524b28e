/*
 * Shows one channel as a toolbar plus a tab strip over a ViewPager, with one page per category id
 * in the view model's category list. The channel id comes from the fragment arguments on first
 * creation and later from channel-change events on the EventBus. Each switch bumps the view
 * model's multiplier and rebuilds the pager adapter, so item ids and fragment tags change and old
 * pages are not reused. Menu items are looked up once in onMenuInflated and then toggled by
 * preference events. The adapter records every fragment tag it creates so clear() can remove those
 * fragments before a new adapter takes over.
 */
package heise.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.FragmentChannelBinding
import heise.activity.CategoryActivity
import heise.activity.SearchActivity
import heise.extension.stringArgument
import heise.extension.withArguments
import heise.initializer
import heise.model.Channel
import heise.preferences
import heise.utils.Constants
import heise.utils.OnCategoriesChanged
import heise.utils.OnChannelChanged
import heise.utils.OnChannelPageSelected
import heise.utils.OnShowNavBarChanged
import heise.utils.OnTickerDisplayChanged
import heise.viewmodel.ChannelViewModel
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

open class ChannelFragment : NoActionBarFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentChannelBinding.inflate(inflater, container, false)
        return binding.root
    }

    val model: ChannelViewModel by viewModels()

    private val initialChannelId by stringArgument(BUNDLE_CHANNEL_ID)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only on first creation is the argument copied in; after recreation the view model keeps
        // its channel id, which may already differ from the argument after a channel switch.
        if (savedInstanceState == null) {
            model.channelId = initialChannelId
        }

        initToolbar(binding.toolbar, R.menu.menu_channel_fragment)
        // The screen is filled only once app initialization has succeeded.
        if (initializer.isSuccess) {
            onAppInitialized()
        }
    }

    override fun onAppInitialized() {
        updateScreenColors()
        updateToolbar()
        setupPagerAdapter()
        // The edit item is looked up in onMenuInflated, which must have run before this point or
        // the lateinit access throws.
        menuEdit.isVisible = model.channel.categories.isNotEmpty()
        // setupWithViewPager is delayed until the tab layout's first layout pass; the listener
        // removes itself, so it runs only once.
        if (ViewCompat.isLaidOut(binding.tabLayout)) {
            binding.tabLayout.setupWithViewPager(binding.viewPager)
        } else {
            binding.tabLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    binding.tabLayout.setupWithViewPager(binding.viewPager)
                    binding.tabLayout.removeOnLayoutChangeListener(this)
                }
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: OnChannelChanged) {
        // Change events for the channel id "heiseplus" are ignored and leave the current channel
        // showing.
        if (event.channel.id == "heiseplus") {
            return
        }
        // A repeated event for the channel already shown does nothing. A new id bumps the
        // multiplier before the adapter is rebuilt, so the new pages get fresh item ids.
        if (model.channelId != event.channel.id) {
            model.channelId = event.channel.id
            model.multiplier++
            updateScreenColors()
            updateToolbar()
            setupPagerAdapter()
            menuEdit.isVisible = model.channel.categories.isNotEmpty()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnCategoriesChanged) {
        // Bumping the multiplier changes every item id, so notifyDataSetChanged re-asks
        // getItemPosition and later pages are created under new tags.
        model.multiplier++
        binding.viewPager.adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnShowNavBarChanged) {
        menuSearch.isVisible = !preferences.showNavBar
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTickerDisplayChanged) {
        // Exactly one of the two display items is visible at a time: the one that switches to the
        // mode not currently active.
        menuNormal.isVisible = event.isTickerEnabled
        menuTicker.isVisible = !event.isTickerEnabled
    }

    private lateinit var menuSearch: MenuItem
    private lateinit var menuEdit: MenuItem
    private lateinit var menuNormal: MenuItem
    private lateinit var menuTicker: MenuItem

    /**
     * Fills the four lateinit menu fields that the event handlers and onAppInitialized read.
     * Initial visibility comes from the stored preferences.
     */
    override fun onMenuInflated(menu: Menu) {
        val isTickerEnabled = preferences.isTickerEnabled
        menuSearch = menu.findItem(R.id.menu_search).apply { isVisible = !preferences.showNavBar }
        menuEdit = menu.findItem(R.id.menu_edit)
        menuNormal = menu.findItem(R.id.menu_normal).apply { isVisible = isTickerEnabled }
        menuTicker = menu.findItem(R.id.menu_ticker).apply { isVisible = !isTickerEnabled }
    }

    override fun onMenuItemClicked(item: MenuItem): Boolean {
        // Saves the choice first, then posts the event, so the handler above and any other
        // subscriber see the same value.
        fun onTickerItemSelected(isTickerEnabled: Boolean) {
            preferences.isTickerEnabled = isTickerEnabled
            EventBus.getDefault().post(OnTickerDisplayChanged(isTickerEnabled))
        }

        when (item.itemId) {
            R.id.menu_edit -> {
                startActivity(CategoryActivity.createIntent(requireContext(), model.channelId))
            }
            R.id.menu_normal -> onTickerItemSelected(false)
            R.id.menu_search -> startActivity(SearchActivity.createIntent(requireContext()))
            R.id.menu_ticker -> onTickerItemSelected(true)
        }
        // Every item, listed here or not, is reported as handled.
        return true
    }


    private fun updateScreenColors() {
        binding.toolbar.setBackgroundColor(model.channel.primaryColor)
        binding.tabLayout.setBackgroundColor(model.channel.primaryColor)
    }

    private fun updateToolbar() {
        // A logo resource of 0 means the channel has none, so its name is shown as text instead.
        if (model.channel.topBarLogo != 0) {
            binding.logo.setImageResource(model.channel.topBarLogo)
            binding.logo.visibility = View.VISIBLE
            binding.title.visibility = View.GONE
        } else {
            binding.title.text = model.channel.name
            binding.title.visibility = View.VISIBLE
            binding.logo.visibility = View.GONE
        }
    }

    private val onPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            EventBus.getDefault().post(OnChannelPageSelected(position))
        }
    }

    /**
     * Fragments the previous adapter created are removed from the child fragment manager before
     * the new adapter is attached.
     */
    private fun setupPagerAdapter() {
        (binding.viewPager.adapter as? PagerAdapter)?.clear()
        PagerAdapter(childFragmentManager).apply {
            binding.viewPager.adapter = this
            // Removing the listener before adding it keeps it registered only once across repeated
            // rebuilds.
            binding.viewPager.removeOnPageChangeListener(onPageChangeListener)
            binding.viewPager.addOnPageChangeListener(onPageChangeListener)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns false and leaves the pager unchanged when the stream id is not among the current
     * categories. Otherwise it selects that tab and returns true.
     */
    fun switchToTab(streamId: String): Boolean {
        val adapter = binding.viewPager.adapter as PagerAdapter
        return if (adapter.getIndex(streamId) == -1) {
            false
        } else {
            binding.viewPager.currentItem = adapter.getIndex(streamId)
            true
        }
    }

    val viewPager: ViewPager
        get() = binding.viewPager

    private var _binding: FragmentChannelBinding? = null
    private val binding get() = _binding!!

    inner class PagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Tags of every fragment this adapter has created, in creation order; clear() uses them to
         * find and remove those fragments.
         */
        private val instantiatedItemTags = mutableListOf<String>()

        fun clear() {
            // All removals go into one transaction. A tag with no matching fragment is only
            // logged, and only when a Timber tree is planted.
            childFragmentManager.beginTransaction().let { transaction ->
                instantiatedItemTags.forEach { tag ->
                    childFragmentManager.findFragmentByTag(tag)?.let {
                        transaction.remove(it)
                    } ?: Timber.takeIf { it.treeCount > 0 }?.e("Failed to retrieve instantiatedItem with tag $tag")
                }
                transaction.commit()
            }
            instantiatedItemTags.clear()
        }

        /**
         * Linear search over the category ids; returns the first matching index, or -1 if there is
         * none.
         */
        fun getIndex(id: String): Int {
            model.categories.forEachIndexed { index, categoryId ->
                if (categoryId == id) {
                    return index
                }
            }
            return -1
        }

        override fun getItem(position: Int): Fragment {
            val categoryId = model.categories[position]
            return when (categoryId) {
                Constants.CATEGORY_OVERVIEW_ID -> ChannelOverviewFragment.newInstance(model.channel)
                else -> StreamFragment.newInstance(model.channel, categoryId)
            }
        }

        /**
         * Category titles are uppercased with German locale rules. The overview page uses a fixed
         * string resource.
         */
        override fun getPageTitle(position: Int): String {
            val categoryId = model.categories[position]
            return when (categoryId) {
                Constants.CATEGORY_OVERVIEW_ID -> getString(R.string.channel_overview)
                else -> model.channel.getCategory(categoryId).title.uppercase(Locale.GERMAN)
            }
        }

        override fun getCount(): Int {
            return model.categories.size
        }

        override fun getItemId(position: Int): Long {
            // Example: multiplier 2 at position 3 gives 203. Each bump shifts every id by 100, so
            // FragmentPagerAdapter does not find earlier fragments under the new tags.
            return position.toLong() + model.multiplier * 100L
        }

        /**
         * Maps an existing page to the current index of its category, so tabs survive reordering.
         * Example: categories [overview, a, b] put a StreamFragment for b at 2. If b is removed,
         * the -1 becomes POSITION_NONE and the page is dropped.
         */
        override fun getItemPosition(item: Any): Int {
            return when (item) {
                is ChannelOverviewFragment -> {
                    var position = -1
                    for ((pos, categoryId) in model.categories.withIndex()) {
                        if (categoryId == Constants.CATEGORY_OVERVIEW_ID) {
                            position = pos
                            break
                        }
                    }
                    position
                }
                is StreamFragment -> {
                    var position = -1
                    for ((pos, categoryId) in model.categories.withIndex()) {
                        if (categoryId == item.categoryId) {
                            position = pos
                            break
                        }
                    }
                    position
                }
                else -> POSITION_NONE
            }.let { return if (it == -1) POSITION_NONE else it }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Reflection calls FragmentPagerAdapter's private static tag builder so the tag
            // recorded here matches the one super.instantiateItem uses.
            val makeFragmentName = FragmentPagerAdapter::class.java.getDeclaredMethod("makeFragmentName", Int::class.java, Long::class.java).apply {
                isAccessible = true
            }

            // The tag is recorded before super.instantiateItem runs, including when that call
            // reuses an existing fragment, so a tag may appear more than once in the list.
            val fragmentTag = makeFragmentName.invoke(null, binding.viewPager.id, getItemId(position)) as String
            instantiatedItemTags.add(fragmentTag)
            return super.instantiateItem(container, position)
        }
    }

    companion object {

        private const val BUNDLE_CHANNEL_ID = "channelId"

        /**
         * The channel id stored here is read back through initialChannelId.
         */
        fun newInstance(channel: Channel) = ChannelFragment().withArguments(BUNDLE_CHANNEL_ID to channel.id)
    }
}
