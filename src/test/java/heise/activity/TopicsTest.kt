/*
 * Robolectric UI tests for topics: the TopicsActivity reached from the drawer, with its edit mode,
 * pager and filter, and the stream page of a followed topic with its add and remove menu items.
 * topicsIntent() launches the main activity, taps the drawer's topics row and returns the intent
 * that tap started. Each topics test replays that intent into its own Robolectric-built
 * TopicsActivity. titles() reads the shown TextViews of one id across the whole window, in
 * view-tree order.
 */
package heise.activity

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import de.fenlenex.android.heiseonlineapp.R
import heise.ServerTest
import heise.allViews
import heise.find
import heise.headlines
import heise.idle
import heise.idleUntil
import heise.launchMain
import heise.model.database.MyTopic
import heise.model.database.ObjectBox
import heise.tap
import heise.view.SearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Topics from the drawer and the News tab's topic bar: follow, unfollow and filter, against the content server. */
@RunWith(RobolectricTestRunner::class)
class TopicsTest : ServerTest() {

    @Test
    fun aFollowedTopicIsListedUnderMyTopicsAfterARestart() {
        val intent = topicsIntent()
        val topics = Robolectric.buildActivity(TopicsActivity::class.java, intent).setup()
        idleUntil { "Linux" in titles(topics.get(), R.id.topic_title) }

        // Edit mode is switched on, one topic title is tapped to follow it, and edit mode is
        // switched off again. Pager page 1 holds the my-topics list, which is checked before the
        // activity is destroyed.
        tap(topics.get().findViewById(R.id.edit_button))
        tap(find(topics.get().window.decorView) { it.id == R.id.topic_title && (it as TextView).text.toString() == "Linux" })
        tap(topics.get().findViewById(R.id.edit_button))
        topics.get().findViewById<ViewPager>(R.id.pager).currentItem = 1
        idleUntil { titles(topics.get(), R.id.my_topic_title) == listOf("Linux") }
        topics.pause().stop().destroy()

        // A second TopicsActivity built from the same intent must list the topic again, so the
        // follow outlives the first instance.
        val again = Robolectric.buildActivity(TopicsActivity::class.java, intent).setup().get()
        again.findViewById<ViewPager>(R.id.pager).currentItem = 1

        idleUntil { titles(again, R.id.my_topic_title).isNotEmpty() }
        assertEquals(listOf("Linux"), titles(again, R.id.my_topic_title))
    }

    @Test
    fun unfollowingInTheTopicsStreamRemovesIt() {
        val main = launchMain().get()
        idleUntil { headlines(main.window.decorView).isNotEmpty() }
        // The topic is put straight into the ObjectBox MyTopic box rather than followed through
        // the UI. This gives the main window a topic entry to tap, which it shows in capitals.
        ObjectBox.boxStore.boxFor(MyTopic::class.java).put(MyTopic(url = "https://www.fenlenex.de/thema/open-source/", title = "Open Source", aliases = listOf("FOSS")))
        tap(find(main.window.decorView) { it is TextView && it.text.toString() == "OPEN SOURCE" })
        val stream = Robolectric.buildActivity(StreamActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val menu = stream.findViewById<Toolbar>(R.id.toolbar).menu
        // The test waits until the remove item is visible before invoking it.
        idleUntil { menu.findItem(R.id.menu_remove_topic).isVisible }

        menu.performIdentifierAction(R.id.menu_remove_topic, 0)
        idle()

        // Removal empties the box, and the menu then offers adding the topic again.
        assertEquals(0, ObjectBox.boxStore.boxFor(MyTopic::class.java).count())
        idleUntil { menu.findItem(R.id.menu_add_topic).isVisible }
    }

    @Test
    fun theFilterNarrowsTheListToMatchingNamesAndAliases() {
        val topics = Robolectric.buildActivity(TopicsActivity::class.java, topicsIntent()).setup().get()
        idleUntil { titles(topics, R.id.topic_title).size > 1 }

        // The query matches no topic name shown in the test, yet one topic is expected. The match
        // must therefore come through that topic's aliases.
        topics.findViewById<SearchView>(R.id.search_field).query = "Mars"

        idleUntil { titles(topics, R.id.topic_title).size == 1 }
        assertEquals(listOf("Raumfahrt"), titles(topics, R.id.topic_title))
        // The list must still be shown while it is filtered.
        assertTrue(topics.findViewById<RecyclerView>(R.id.topics_list).isShown)
    }

    /** The intent of the drawer's topics entry, tapped in the started app */
    private fun topicsIntent(): Intent {
        val main = launchMain().get()
        idleUntil { headlines(main.window.decorView).isNotEmpty() }
        val label = main.getString(R.string.drawer_static_topics)
        tap(find(main.findViewById(R.id.navigation_list)) { it is TextView && it.text.toString() == label })
        // The test checks that the started intent targets TopicsActivity before returning it, so
        // tapping the wrong drawer row fails here rather than in the caller.
        return shadowOf(main).nextStartedActivity.also { assertEquals(TopicsActivity::class.java.name, it.component!!.className) }
    }

    /** Texts of the views [id] on screen, in the topics lists' order */
    private fun titles(topics: TopicsActivity, id: Int) =
        topics.window.decorView.allViews().filter { it.id == id && it.isShown }.map { (it as TextView).text.toString() }
}
