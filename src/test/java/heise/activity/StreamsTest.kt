/*
 * Robolectric UI tests that launch the main activity and drive its News tab: the drawer's channel
 * rows, the category tabs and their pages, the category editor, stream pages and the ticker
 * layout. Most tests begin with started(), which launches the app and waits until the visible
 * category page lists headlines. The private helpers then reach the first plain ChannelFragment
 * through the activity's fragment manager, along with its resumed child page, that page's list and
 * the fragment's TabLayout. PageSelections is registered on the default EventBus to record the tab
 * positions that OnChannelPageSelected events carry.
 */
package heise.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import de.fenlenex.android.heiseonlineapp.R
import heise.ServerTest
import heise.adapter.NavigationAdapter
import heise.adapter.StreamNormalAdapter
import heise.adapter.StreamTickerAdapter
import heise.find
import heise.fragment.ChannelFragment
import heise.fragment.HeisePlusChannelFragment
import heise.headlines
import heise.idle
import heise.idleUntil
import heise.launchMain
import heise.preferences
import heise.tap
import heise.utils.OnChannelPageSelected
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The news streams from the app's start: channels, categories, stream pages and the ticker view, against the content server. */
@RunWith(RobolectricTestRunner::class)
class StreamsTest : ServerTest() {

    @Test
    fun switchingChannelAndCategoryShowsThatStreamsHeadlines() {
        val main = started()
        // Row 2 is the drawer's second channel, since row 0 is the header. Clicking it switches
        // the News tab to that channel, and the test waits for one of that channel's headlines
        // before checking the model's channelId.
        channelEntry(main, 2).itemView.performClick()
        idleUntil { "Die Highlights der neuen c't" in headlines(currentPage(main)) }
        assertEquals("ct", news(main).model.channelId)
        // This is registered only after the channel switch, so the list records just the events
        // that follow the tap below.
        val selections = PageSelections().also { EventBus.getDefault().register(it) }

        // This finds the more_button whose parent also holds a title TextView reading the category
        // name, which is the button of that category's section on the page.
        tap(find(currentPage(main)!!) { it.id == R.id.more_button && (it.parent as ViewGroup).findViewById<TextView>(R.id.title)?.text.toString() == "Praxis" })

        idleUntil { "Linux auf dem Raspberry Pi 5 einrichten" in headlines(currentPage(main)) }
        // The channel's overview headline must be gone, so the page now shows the category stream
        // rather than the overview.
        assertFalse("Die Highlights der neuen c't" in headlines(currentPage(main)))
        assertEquals("PRAXIS", tabs(main).run { getTabAt(selectedTabPosition)!!.text.toString() })
        // Exactly one event is expected, carrying the position of the tab now selected; a missing
        // or repeated event fails the list comparison.
        assertEquals(listOf(tabs(main).selectedTabPosition), selections.positions)
    }

    @Test
    fun reorderedChannelsStayAfterARestart() {
        val controller = launchMain()
        idleUntil { headlines(currentPage(controller.get())).isNotEmpty() }
        val drawer = controller.get().findViewById<RecyclerView>(R.id.navigation_list)
        // This calls the drawer adapter's drag callback directly, moving row 1 onto row 2 as a
        // drag would, without any touch gesture. The activity is then fully torn down, so the
        // order seen afterwards cannot come from this instance.
        controller.get().navigationAdapter.ItemTouchHelperCallback().onMove(drawer, channelEntry(controller.get(), 1), channelEntry(controller.get(), 2))
        controller.pause().stop().destroy()

        val main = launchMain().get()

        // The restarted app opens on the first drawer channel, which after the move is the one
        // whose headline is awaited here.
        idleUntil { "Die Highlights der neuen c't" in headlines(currentPage(main)) }
        // Rows 1 to 3 are the three channel rows. The text of each row's fallback view gives the
        // order after the swap.
        assertEquals(listOf("c't", "heise online", "heise+"), (1..3).map { channelEntry(main, it).fallback.text.toString() })
    }

    @Test
    fun hidingACategoryRemovesItsTab() {
        val main = started()
        menu(news(main), R.id.menu_edit)
        // The edit item starts CategoryActivity. The test takes its intent from the shadow
        // activity and builds the activity with Robolectric.
        val edit = Robolectric.buildActivity(CategoryActivity::class.java, shadowOf(main).nextStartedActivity).setup()

        tap(find(edit.get().window.decorView) { it.id == R.id.category_title && (it as TextView).text.toString() == "IT" })
        // Leaving the editor with back and destroying it is the exit path. The assertion below
        // checks its effect on the News tab after idle().
        edit.get().onBackPressedDispatcher.onBackPressed()
        edit.pause().stop().destroy()
        idle()

        // The tapped category is missing from the expected tabs, and the remaining tabs keep their
        // order.
        assertEquals(listOf("ÜBERSICHT", "SECURITY", "WISSEN"), tabs(main).run { (0 until tabCount).map { getTabAt(it)!!.text.toString() } })
    }

    @Test
    fun aStreamEntryOpensItsStreamPage() {
        val main = started()
        // The match is on trimmed text, so whitespace around the entry's label does not matter.
        tap(find(currentPage(main)!!) { it is TextView && it.text.toString().trim() == "Alles zu Open Source" })
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(StreamActivity::class.java.name, intent.component!!.className)

        val stream = Robolectric.buildActivity(StreamActivity::class.java, intent).setup().get()

        idleUntil { "Bund fördert Open-Source-Projekte mit 20 Millionen Euro" in headlines(stream.window.decorView) }
        assertEquals("Open Source", stream.findViewById<Toolbar>(R.id.toolbar).title.toString())
        // A headline that the main page shows in ticker mode must be absent here, so the page
        // lists only this stream.
        assertFalse("Neue ARM-Prozessoren: schneller und sparsamer" in headlines(stream.window.decorView))
    }

    @Test
    fun theTickerSwitchChangesTheListLayout() {
        val main = started()
        assertTrue(list(main).adapter is StreamNormalAdapter)

        // This one menu action is expected both to write the ticker preference and to swap the
        // shown list's adapter from StreamNormalAdapter to StreamTickerAdapter.
        menu(news(main), R.id.menu_ticker)

        assertTrue(preferences.isTickerEnabled)
        assertTrue(list(main).adapter is StreamTickerAdapter)
        assertTrue("Neue ARM-Prozessoren: schneller und sparsamer" in headlines(currentPage(main)))
    }

    /** The category pages that the News tab reports as selected */
    class PageSelections {
        val positions = mutableListOf<Int>()

        @Subscribe
        fun onEvent(event: OnChannelPageSelected) {
            positions += event.position
        }
    }

    /** The app started from the launcher, showing the first channel's overview */
    private fun started() = launchMain().get().also { main -> idleUntil { headlines(currentPage(main)).isNotEmpty() } }

    /** The News tab, once the app has started */
    private fun news(main: MainActivity) = main.supportFragmentManager.fragments.first { it is ChannelFragment && it !is HeisePlusChannelFragment } as ChannelFragment

    /** The News tab's category page on screen */
    private fun currentPage(main: MainActivity): View? =
        main.supportFragmentManager.fragments.firstOrNull { it is ChannelFragment && it !is HeisePlusChannelFragment }
            ?.childFragmentManager?.fragments?.firstOrNull(Fragment::isResumed)?.view

    /**
     * This fails with a NullPointerException when no resumed category page is found.
     */
    private fun list(main: MainActivity) = currentPage(main)!!.findViewById<RecyclerView>(R.id.list_view)

    private fun tabs(main: MainActivity) = news(main).requireView().findViewById<TabLayout>(R.id.tab_layout)

    /** The drawer's row at [position] (0 is its header, the channels follow) */
    private fun channelEntry(main: MainActivity, position: Int) =
        main.findViewById<RecyclerView>(R.id.navigation_list).findViewHolderForAdapterPosition(position) as NavigationAdapter.ChannelViewHolder

    private fun menu(fragment: Fragment, itemId: Int) {
        // performIdentifierAction runs the item's action as a tap would, without opening the menu.
        // idle() is called before returning so that callers can assert at once.
        fragment.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(itemId, 0)
        idle()
    }
}
