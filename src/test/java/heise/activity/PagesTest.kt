/*
 * Each test starts the app, taps an entry in the drawer's navigation list, builds the activity
 * from the intent the main screen started, then checks the page. The privacy and imprint pages
 * load text from the server into a WebView. The what's-new page is a bundled asset. Accepted
 * consent is still there after a simulated restart. One test calls the chat tab's link listener,
 * registered with the push SDK, and checks every intent it started.
 */
package heise.activity

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.cleverpush.CleverPush
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.fenlenex.android.heiseonlineapp.R
import heise.ServerTest
import heise.find
import heise.heiseApp
import heise.html
import heise.idleUntil
import heise.initializer
import heise.launchMain
import heise.started
import heise.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drawer's pages (privacy with its consent, imprint, what's new) and the Botti chat's links, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class PagesTest : ServerTest() {

    @Test
    fun thePrivacyPageShowsTheServersText() {
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java, drawerEntry(R.string.drawer_static_privacy)).setup().get()

        // The page's HTML comes from the server, so the WebView content is polled until it
        // contains the expected sentence.
        idleUntil { "Wir verarbeiten Ihre Daten nur" in html(privacy.findViewById(R.id.web_view)) }
    }

    @Test
    fun acceptedConsentIsKeptAfterARestart() {
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java, drawerEntry(R.string.drawer_static_privacy)).setup()
        val button = privacy.get().findViewById<Button>(R.id.pm_button)
        // No consent is recorded yet when the button becomes enabled.
        idleUntil { button.isEnabled }
        assertFalse(heiseApp.hasCMPConsent)

        // The button opens a consent dialog, and its accept button is found by its label.
        tap(button)
        tap(find(privacy.get().window.decorView) { it is Button && it.text.toString() == "Zustimmen" })

        assertTrue(heiseApp.hasCMPConsent)
        // The privacy activity is taken through its full lifecycle before the restart is
        // simulated.
        privacy.pause().stop().destroy()
        // a new process: nothing in memory, the app starts again
        heiseApp.hasCMPConsent = false
        // Resetting the initializer makes launchMain run the start sequence again. The in-memory
        // flag was cleared, so any consent seen afterwards comes from what that sequence reads.
        initializer.reset()
        launchMain()
        // Waits for a successful start, not just a finished one, before checking consent.
        idleUntil { initializer.isSuccess }
        assertTrue(heiseApp.hasCMPConsent)
    }

    @Test
    fun theImprintShowsTheServersText() {
        val imprint = Robolectric.buildActivity(ImprintActivity::class.java, drawerEntry(R.string.drawer_static_imprint)).setup().get()

        idleUntil { "fenlenex Medien GmbH" in html(imprint.findViewById(R.id.web_view)) }
    }

    @Test
    fun whatsNewShowsTheAppsOwnPage() {
        val page = Robolectric.buildActivity(HtmlAssetActivity::class.java, drawerEntry(R.string.drawer_static_whatsnew)).setup().get()

        // lastLoadedUrl shows the page comes from the app's assets, not from the server.
        val url = shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertEquals("file:///android_asset/html/whatsnew.html", url)
        assertTrue(page.assets.open(url.removePrefix("file:///android_asset/")).reader().readText().contains("<h1>Was ist neu?</h1>"))
        // The toolbar title matches the page's heading.
        assertEquals("Was ist neu?", page.findViewById<Toolbar>(R.id.toolbar).title.toString())
    }

    @Test
    fun aBottiLinkToAnArticleOpensIt() {
        val main = started()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.bottom_navigation_botti
        // what the chat does when the user taps a link in it: the SDK hands the URL to the app's listener
        val chat = CleverPush::class.java.getDeclaredField("chatUrlOpenedListener").apply { isAccessible = true }.get(CleverPush.getInstance(main)) as CleverPush.ChatUrlOpenedListener
        // An article address. The app opens it in ArticleActivity.
        val article = "https://www.newsportal.example/ho/artikel/arm-prozessoren-1001.html"

        chat.chatUrlOpened(article)
        // Any other address goes to the system as an ACTION_VIEW intent.
        chat.chatUrlOpened("https://example.org/botti")

        // generateSequence stops at the first null. This drains every intent the main screen
        // started, so the checks below hold whatever their order.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        // The intent list is the assertion message, so a failure shows everything that was
        // started.
        assertTrue("$started", started.any { it.component?.className == ArticleActivity::class.java.name && it.getStringArrayExtra("urls")!!.toList() == listOf(article) })
        assertTrue("$started", started.any { it.action == Intent.ACTION_VIEW && it.data == Uri.parse("https://example.org/botti") })
    }

    /** The intent that the drawer's entry [label] starts, tapped in the started app */
    private fun drawerEntry(label: Int): Intent {
        val main = started()
        tap(find(main.findViewById(R.id.navigation_list)) { it is TextView && it.text.toString() == main.getString(label) })
        // Robolectric does not start the entry's activity. The caller builds it from this intent.
        return shadowOf(main).nextStartedActivity
    }
}
