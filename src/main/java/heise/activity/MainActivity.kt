/*
 * Builds the main screen: a navigation drawer of channels and links, an optional bottom bar, and a
 * five-page ViewPager. The UI is wired only once the initializer has succeeded, either straight
 * from onCreate or later through onAppInitialized. Every tab or channel change goes through the
 * view model, and a single observer of currentSelection then updates the drawer, the bottom bar
 * and the pager and posts OnChannelChanged. Pending push notifications are consumed after setup
 * and on each new intent, and they switch tabs or open an article. A back press first closes the
 * drawer, then lets child fragments handle it, then returns to the news tab, and only then
 * finishes.
 */
package heise.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ActivityMainBinding
import heise.adapter.NavigationAdapter
import heise.fragment.BookmarkFragment
import heise.fragment.BottiFragment
import heise.fragment.ChannelFragment
import heise.fragment.EventBusFragment
import heise.fragment.HeisePlusChannelFragment
import heise.fragment.NoActionBarFragment
import heise.fragment.SearchFragment
import heise.utils.Initializer
import heise.utils.OnChannelChanged
import heise.utils.OnNavigationPageSelected
import heise.utils.OnShowNavBarChanged
import heise.utils.OnUserLoggedIn
import heise.utils.openExternalHeisePlusLink
import heise.utils.openExternalLink
import heise.viewmodel.MainActivityViewModel
import heise.heiseApp
import heise.initializer
import heise.preferences
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.net.URI

class MainActivity : NoActionBarActivity() {
    /**
     * Assigned first in onCreate; the back callback, the event handlers and selectedTabPosition
     * all read it.
     */
    private lateinit var binding: ActivityMainBinding

    val model: MainActivityViewModel by viewModels()

    /**
     * Assigned only in onAppInitialized, so any code that touches it must run after that method.
     */
    lateinit var navigationAdapter: NavigationAdapter

    /**
     * Created enabled, so it takes every back press while the activity is registered with the
     * dispatcher.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
                binding.drawerLayout.closeDrawers()
            } else if (!onChildFragmentsBackPressed()) {
                if (selectedTabPosition != TAB_NEWS) {
                    model.setSelectedTab(TAB_NEWS)
                } else {
                    if (initializer.status == Initializer.Status.FINISHED) {
                        initializer.reset()
                    }
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Passing this as lifecycle owner ties the callback to the activity's lifecycle.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // If initialization has not succeeded yet, onCreate builds no adapter, pager or observer.
        if (initializer.isSuccess) {
            onAppInitialized()
        }
    }

    override fun onAppInitialized() {
        // Runs before the pager gets its adapter, because PagerAdapter.getItem throws when
        // model.currentChannel has no value.
        model.initialize()
        navigationAdapter = NavigationAdapter(this, heiseApp.metaInformation).apply {
            attachRecyclerViewToItemTouchHelper(binding.navigationList)

            // The lambda destructures the clicked item and keeps only its first component as the
            // channel id.
            setOnChannelClickListener { (channelId) ->
                binding.drawerLayout.closeDrawers()
                model.setSelectedChannel(channelId)
            }
            setOnStaticClickListener {
                // The bookmarks and Botti entries switch tabs only while the bottom bar is shown;
                // otherwise they, like every other static entry, launch the entry's own intent.
                if (preferences.showNavBar && it.label == R.string.drawer_static_bookmarks) {
                    model.setSelectedTab(TAB_BOOKMARKS)
                } else if (preferences.showNavBar && it.label == R.string.drawer_static_botti) {
                    model.setSelectedTab(TAB_BOTTI)
                } else {
                    startActivity(it.intent)
                }
                binding.drawerLayout.closeDrawers()
            }
            setOnExternalClickListener {
                // The heisePlus link goes through openExternalHeisePlusLink only when tracking is
                // enabled; otherwise every external link uses openExternalLink.
                if (heiseApp.isTrackingEnabled && it == heiseApp.metaInformation.external.heisePlus) {
                    openExternalHeisePlusLink(this@MainActivity, it)
                } else {
                    openExternalLink(this@MainActivity, it)
                }
                binding.drawerLayout.closeDrawers()
            }
            setOnLogoutClickListener {
                heiseApp.logout()
            }
        }

        binding.apply {
            navigationList.adapter = navigationAdapter

            navigationList.layoutManager = LinearLayoutManager(this@MainActivity)

            bottomNavigation.visibility = if (preferences.showNavBar) View.VISIBLE else View.GONE
            // Maps menu ids to tab constants and returns true so the item is shown as selected; an
            // unknown id throws.
            bottomNavigation.setOnNavigationItemSelectedListener {
                model.setSelectedTab(
                    when (it.itemId) {
                        R.id.bottom_navigation_news -> TAB_NEWS
                        R.id.bottom_navigation_search -> TAB_SEARCH
                        R.id.bottom_navigation_heise_plus -> TAB_HEISE_PLUS
                        R.id.bottom_navigation_bookmarks -> TAB_BOOKMARKS
                        R.id.bottom_navigation_botti -> TAB_BOTTI
                        else -> throw IllegalStateException()
                    }
                )
                true
            }

            viewPager.adapter = PagerAdapter(this@MainActivity.supportFragmentManager)
            // With TAB_COUNT 5 the limit is 4, so all five pages stay alive and switching tabs
            // does not destroy any page fragment.
            viewPager.offscreenPageLimit = TAB_COUNT - 1
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    EventBus.getDefault().post(OnNavigationPageSelected(position))
                }
            })
        }

        // distinctUntilChanged drops repeats of the same (position, channel) pair, so the pager is
        // not reset and OnChannelChanged is not posted again for an unchanged selection.
        model.currentSelection.distinctUntilChanged().observe(this) {
            val position = it.first
            val channel = it.second

            navigationAdapter.selectChannel(channel.id)

            binding.bottomNavigation.menu.findItem(
                when (position) {
                    TAB_NEWS -> R.id.bottom_navigation_news
                    TAB_SEARCH -> R.id.bottom_navigation_search
                    TAB_HEISE_PLUS -> R.id.bottom_navigation_heise_plus
                    TAB_BOOKMARKS -> R.id.bottom_navigation_bookmarks
                    TAB_BOTTI -> R.id.bottom_navigation_botti
                    else -> throw IllegalArgumentException()
                }
            )?.apply {
                isChecked = true
            }

            // false makes the pager jump to the page without a scroll animation.
            binding.viewPager.setCurrentItem(position, false)

            EventBus.getDefault().post(OnChannelChanged(channel))
        }

        // Logs only when consumeNotification found a pending notification and a Timber tree is
        // planted.
        if (consumeNotification() && Timber.treeCount > 0) {
            Timber.d("Notification consumed after initialization")
        }

        preferences.latestVersion = 384
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Before initialization succeeds, new intents are ignored here; onAppInitialized calls
        // consumeNotification itself.
        if (!initializer.isSuccess) {
            return
        }

        consumeNotification()
    }

    private fun consumeNotification(): Boolean {
        // Returns true whenever a notification object was obtained, even when it is not a chat
        // notification and has a blank url, so neither branch ran. A chat notification takes
        // priority over its url.
        heiseApp.consumeNotification()?.also {
            when {
                it.isChatNotification -> {
                    if (Timber.treeCount > 0) {
                        Timber.d("Handle pending Botti notification upon new intent")
                    }
                    handleBottiNotification()
                }

                it.url.isNotBlank() -> {
                    if (Timber.treeCount > 0) {
                        Timber.d("Handle pending news notification upon new intent. Url: ${it.url}")
                    }
                    handleNewNotification(it.url)
                }
            }

            return true
        }
        return false
    }

    private fun handleBottiNotification() {
        // With the bottom bar shown, Botti is a pager tab; without it, Botti opens as its own
        // activity.
        if (preferences.showNavBar) {
            model.setSelectedTab(TAB_BOTTI)
        } else {
            startBottiActivity()
        }
    }

    private fun handleNewNotification(url: String) {
        // Switches to the news tab before opening anything, so that tab is underneath the opened
        // article or link.
        model.setSelectedTab(TAB_NEWS)
        val uri = URI(url)
        // URI throws URISyntaxException on a malformed url. A relative url such as "/a/b" is not
        // absolute and opens in ArticleActivity. An absolute url with another host, or with no
        // host at all, opens externally.
        if (uri.isAbsolute && uri.host != "www.newsportal.example") {
            openExternalLink(this, url)
        } else {
            startActivity(ArticleActivity.createIntent(this, url))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: OnUserLoggedIn) {
        navigationAdapter.onUserLoggedIn()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnShowNavBarChanged) {
        binding.bottomNavigation.visibility = if (event.isNavBarVisible) View.VISIBLE else View.GONE
    }

    override fun onNavigationPressed() {
        binding.drawerLayout.openDrawer(Gravity.START)
    }

    /**
     * any stops at the first fragment that consumes the press; fragments that are not
     * EventBusFragment count as not handling it.
     */
    private fun onChildFragmentsBackPressed(): Boolean {
        val children = supportFragmentManager.fragments
        return children.any { f ->
            (f as? EventBusFragment)?.onBackPressed() ?: false
        }
    }

    private fun startBottiActivity() {
        startActivity(BottiActivity.createIntent(this))
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED, while the
     * other pages kept alive stay STARTED.
     */
    inner class PagerAdapter(
        manager: FragmentManager
    ) : FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): NoActionBarFragment {
            val channelId = model.currentChannel.value
                ?: throw IllegalArgumentException("Required value was null.")
            val channels = heiseApp.metaInformation.channels
            // An unknown channel id falls back to the first channel in the map; first() throws if
            // the map is empty.
            val channel = channels[channelId] ?: channels.values.first()
            return when (position) {
                TAB_NEWS -> ChannelFragment.newInstance(channel)
                TAB_SEARCH -> SearchFragment.newInstance(channel)
                TAB_HEISE_PLUS -> HeisePlusChannelFragment.newInstance()
                TAB_BOOKMARKS -> BookmarkFragment.newInstance(channel)
                TAB_BOTTI -> BottiFragment.newInstance(channel)
                else -> throw IllegalStateException()
            }
        }

        override fun getCount() = TAB_COUNT

        /**
         * Returns each fragment's fixed slot instead of POSITION_NONE, so notifyDataSetChanged
         * keeps existing page fragments in place. HeisePlusChannelFragment is tested before
         * ChannelFragment, which matters if it is a subtype of it.
         */
        override fun getItemPosition(item: Any): Int {
            return when (item) {
                is HeisePlusChannelFragment -> TAB_HEISE_PLUS
                is ChannelFragment -> TAB_NEWS
                is SearchFragment -> TAB_SEARCH
                is BookmarkFragment -> TAB_BOOKMARKS
                is BottiFragment -> TAB_BOTTI
                else -> throw IllegalStateException()
            }
        }
    }

    val pager: ViewPager
        get() = binding.viewPager

    /**
     * Reads the tab from the bottom bar's checked item, not from the pager; the selection observer
     * keeps that item checked even while the bar is hidden.
     */
    private val selectedTabPosition: Int
        get() = when (binding.bottomNavigation.selectedItemId) {
            R.id.bottom_navigation_news -> TAB_NEWS
            R.id.bottom_navigation_search -> TAB_SEARCH
            R.id.bottom_navigation_heise_plus -> TAB_HEISE_PLUS
            R.id.bottom_navigation_bookmarks -> TAB_BOOKMARKS
            R.id.bottom_navigation_botti -> TAB_BOTTI
            else -> throw IllegalStateException()
        }

    companion object {
        /**
         * The tab constants are pager positions 0 to 4 and must stay below TAB_COUNT and match the
         * when branches above.
         */
        const val TAB_NEWS = 0

        const val TAB_SEARCH = 1

        const val TAB_HEISE_PLUS = 2

        const val TAB_BOOKMARKS = 3

        const val TAB_BOTTI = 4

        private const val TAB_COUNT = 5

        private const val EXTRA_PUSH_URL = "url"

        private const val EXTRA_PUSH_BOTTI = "botti"

        /**
         * Puts the chat flag and the article url under the two extra keys of a MainActivity
         * intent.
         */
        fun createIntent(context: Context, isChatNotification: Boolean, articleUrl: String): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(EXTRA_PUSH_BOTTI, isChatNotification)
            intent.putExtra(EXTRA_PUSH_URL, articleUrl)
            return intent
        }
    }
}
