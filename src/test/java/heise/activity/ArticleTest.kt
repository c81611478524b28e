package heise.activity

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import de.fenlenex.android.heiseonlineapp.R
import heise.AudioServiceRule
import heise.ServerTest
import heise.articleBody
import heise.articlePage
import heise.articleWebView
import heise.headlines
import heise.heisePlusArticle
import heise.idleUntil
import heise.launchMain
import heise.openArticle
import heise.recreateView
import heise.tap
import heise.view.LinksLayout
import heise.view.WrappedPublisherAdView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Articles opened from the News tab as the user opens them, against the content server. */
@RunWith(RobolectricTestRunner::class)
class ArticleTest : ServerTest() {

    @get:Rule
    val audioService = AudioServiceRule()

    @Test
    fun anEntryShowsItsArticleAndSwipingTheNext() {
        val article = open("Neue ARM-Prozessoren: schneller und sparsamer")
        assertTrue(articleBody(article), "Die Hersteller haben neue ARM-Prozessoren für Notebooks vorgestellt." in articleBody(article))

        // Setting the page stands in for the swipe. The next page's title loads asynchronously.
        article.findViewById<ViewPager>(R.id.pager).currentItem = 1

        idleUntil { title(article) == "Kritische Lücke in Router-Firmware: Updates verfügbar" }
        assertTrue(articleBody(article), "Angreifer können über das Netz eigenen Code ausführen." in articleBody(article))

        // the page's web view finishes loading, and once more after a refresh: its links are shown once
        val webView = articleWebView(article)!!
        repeat(2) { shadowOf(webView).webViewClient.onPageFinished(webView, "https://www.news-site.example") }
        // A second LinksLayout would show up here if a refresh added the links again.
        assertEquals(1, articlePage(article)!!.findViewById<ViewGroup>(R.id.below_layout).children.count { it is LinksLayout })

        // the page's view made anew, as when the pager has moved two pages away and back: the new view gets its ads
        recreateView(article.supportFragmentManager.fragments.first { it.isResumed })
        idleUntil { title(article) == "Kritische Lücke in Router-Firmware: Updates verfügbar" }
        // isSetup holds only once the new view has set up its ad.
        assertTrue(articlePage(article)!!.findViewById<WrappedPublisherAdView>(R.id.top_ad).isSetup)
    }

    @Test
    fun aStreamLinkInTheBodyOpensTheStreamPage() {
        val article = open("Kritische Lücke in Router-Firmware: Updates verfügbar")
        // A link in the stream form is opened in the app rather than in a browser.
        val link = "https://www.fenlenex.de/thema/it-sicherheit/"
        assertTrue(articleBody(article), "href=\"$link\"" in articleBody(article))

        shadowOf(articleWebView(article)!!).webViewClient.shouldOverrideUrlLoading(articleWebView(article)!!, link)

        val started = shadowOf(article).nextStartedActivity
        assertEquals(StreamActivity::class.java.name, started.component!!.className)
        // The stream screen receives the whole URL as the url extra.
        assertEquals(link, started.getStringExtra("url"))
    }

    @Test
    fun theAudioMenuStartsAndStopsTheArticlesAudio() {
        val article = open("Quantencomputer rechnet mit 1000 Qubits")
        val menu = article.findViewById<Toolbar>(R.id.toolbar).menu
        // The audio item shows only after the article has loaded.
        idleUntil { menu.findItem(R.id.menu_audio)?.isVisible == true }

        idleUntil {
            // until the screen's media controller has connected to the service, a tap does nothing: the user taps again
            if (!article.hasMediaItem("1003")) menu.performIdentifierAction(R.id.menu_audio, 0)
            // the player's thread waits on the clock, which Robolectric moves only when told
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The loop ends only once the player reports that article 1003 is playing.
            article.isPlaying("1003")
        }
        assertEquals(article.getString(R.string.article_menu_audio_off), menu.findItem(R.id.menu_audio).title.toString())

        // A second action stops playback, and the title switches back to the on text.
        menu.performIdentifierAction(R.id.menu_audio, 0)
        idleUntil { !article.isPlaying("1003") }
        assertEquals(article.getString(R.string.article_menu_audio_on), menu.findItem(R.id.menu_audio).title.toString())
    }

    @Test
    fun aHeisePlusArticleShowsThePaywallWithoutHeisePlus() {
        // Nobody logs in during this test, so the paywall is expected.
        val article = heisePlusArticle(launchMain().get())

        assertTrue(articleBody(article), "Weiterlesen mit heise+" in articleBody(article))
        assertFalse(articleBody(article), "Wie Sie den Pi vorbereiten" in articleBody(article))
    }

    /** The article behind the News tab's entry [headline], opened by a tap on it */
    private fun open(headline: String): ArticleActivity {
        val main = launchMain().get()
        // Waits for the first stream so the entry exists to be tapped.
        idleUntil { headlines(main.window.decorView).isNotEmpty() }
        // Waits until the page shows the same headline. The body may still be loading then.
        return openArticle(main, headline).also { article -> idleUntil { title(article) == headline } }
    }

    /**
     * Null while no page is resumed or while the page has no title view.
     */
    private fun title(article: ArticleActivity) = articlePage(article)?.findViewById<TextView>(R.id.title_view)?.text?.toString()?.trim()
}
