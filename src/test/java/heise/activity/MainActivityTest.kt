/*
 * Launches MainActivity as from the launcher and checks its start against the content server. The
 * first channel's headlines appear. An unreachable server leaves a retry button, which loads the
 * headlines once the server is back. Back from another tab returns to News. Headlines arrive
 * asynchronously, so every check first waits through idleUntil.
 */
package heise.activity

import android.view.ViewGroup
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ActivityMainBinding
import heise.ServerTest
import heise.allViews
import heise.headlines
import heise.idle
import heise.idleUntil
import heise.initializer
import heise.launchMain
import heise.utils.Initializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ContentServer

/** The app started from the launcher, as Android starts it, against the content server of stubs/server. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ServerTest() {

    @Test
    fun startsWithTheHeadlinesOfTheFirstChannel() {
        val activity = launchMain().get()
        idleUntil { headlines(activity.window.decorView).isNotEmpty() }
        assertTrue("Neue ARM-Prozessoren: schneller und sparsamer" in headlines(activity.window.decorView))
    }

    @Test
    fun showsTheErrorWhileTheServerIsDownAndRetries() {
        // The server is stopped before launch so that the first load fails.
        server.stop()
        val activity = try {
            // Waits until the initializer has ended its failed run, so the error state is on
            // screen when it is checked.
            launchMain().get().also { idleUntil { initializer.status == Initializer.Status.FINISHED } }
        } finally {
            // The finally block restarts the server even if the launch throws, reassigning the
            // inherited server field to the new instance.
            server = ContentServer.start()
        }
        val retry = activity.window.decorView.allViews().first { it.id == R.id.retry_button }
        assertTrue(retry.isShown)
        assertTrue(headlines(activity.window.decorView).isEmpty())

        // Clicking retry loads again, now from the restarted server.
        retry.performClick()

        idleUntil { headlines(activity.window.decorView).isNotEmpty() }
        assertTrue("Neue ARM-Prozessoren: schneller und sparsamer" in headlines(activity.window.decorView))
    }

    @Test
    fun backFromAnotherTabReturnsToNews() {
        val activity = launchMain().get()
        idleUntil { headlines(activity.window.decorView).isNotEmpty() }
        // Binds onto the existing root view to reach the bottom navigation and pager as fields.
        val binding = ActivityMainBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

        // Selecting the bookmarks item also moves the pager, which is checked against
        // TAB_BOOKMARKS.
        binding.bottomNavigation.selectedItemId = R.id.bottom_navigation_bookmarks
        idle()
        assertEquals(MainActivity.TAB_BOOKMARKS, binding.viewPager.currentItem)

        // Back goes through the dispatcher, as the system back key does. Both the pager and the
        // bottom bar must land on News.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(MainActivity.TAB_NEWS, binding.viewPager.currentItem)
        assertEquals(R.id.bottom_navigation_news, binding.bottomNavigation.selectedItemId)
    }
}
