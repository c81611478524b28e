package heise.activity

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ActivityMainBinding
import heise.allViews
import heise.idleUntil
import heise.initializer
import heise.utils.Initializer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ContentServer

/** The app started from the launcher, as Android starts it, against the content server of stubs/server. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsWithTheHeadlinesOfTheFirstChannel() {
        val activity = launch()
        idleUntil { headlines(activity).isNotEmpty() }
        assertTrue(headlines(activity).toString(), "Neue ARM-Prozessoren: schneller und sparsamer" in headlines(activity))
    }

    @Test
    fun showsTheErrorWhileTheServerIsDownAndRetries() {
        server.stop()
        val activity = try {
            launch().also { idleUntil { initializer.status == Initializer.Status.FINISHED } }
        } finally {
            server = ContentServer.start()
        }
        val retry = activity.window.decorView.allViews().first { it.id == R.id.retry_button }
        assertTrue(retry.isShown)
        assertTrue(headlines(activity).isEmpty())

        retry.performClick()

        idleUntil { headlines(activity).isNotEmpty() }
        assertTrue(headlines(activity).toString(), "Neue ARM-Prozessoren: schneller und sparsamer" in headlines(activity))
    }

    @Test
    fun backFromAnotherTabReturnsToNews() {
        val activity = launch()
        idleUntil { headlines(activity).isNotEmpty() }
        val binding = ActivityMainBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

        binding.bottomNavigation.selectedItemId = R.id.bottom_navigation_bookmarks
        idle()
        assertEquals(MainActivity.TAB_BOOKMARKS, binding.viewPager.currentItem)

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(MainActivity.TAB_NEWS, binding.viewPager.currentItem)
        assertEquals(R.id.bottom_navigation_news, binding.bottomNavigation.selectedItemId)
    }

    private fun launch(): MainActivity {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
    }

    /** Entry titles of the stream lists on screen */
    private fun headlines(activity: MainActivity) = activity.window.decorView.allViews()
        .filter { it is RecyclerView && it.isShown }
        .flatMap { list -> list.allViews().filter { it.id == R.id.title && it.isShown }.map { (it as TextView).text.toString() } }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()


    companion object {
        private lateinit var server: ContentServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ContentServer.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
