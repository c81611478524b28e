package heise.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.fenlenex.android.heiseonlineapp.R
import heise.AudioServiceRule
import heise.find
import heise.headlines
import heise.heiseApp
import heise.idleUntil
import heise.started
import heise.tap
import heise.viewmodel.LoginViewModel
import heise.viewmodel.LoginViewModel.LoginStage
import heise.viewmodel.LoginViewModel.LoginState
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.ContentServer

/** Log in, log out and heise+ purchase from the drawer, the preferences and a heise+ article, against the content server. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @get:Rule
    val audioService = AudioServiceRule()

    @Test
    fun theRightPasswordShowsTheNameAndTheHeisePlusArticleInFull() {
        val main = started()

        val login = logIn(main, "anna", "plus-2026")

        idleUntil { login.isFinishing }
        idleUntil { headerLine(main).text.toString() == "anna" }
        val body = body(heisePlusArticle(main))
        assertTrue(body, "Wie Sie den Pi vorbereiten" in body)
        assertFalse(body, "Weiterlesen mit heise+" in body)
    }

    @Test
    fun aWrongPasswordShowsTheError() {
        val main = started()

        val login = logIn(main, "anna", "falsch")

        idleUntil { login.findViewById<View>(R.id.error_text).isShown }
        assertFalse(login.isFinishing)
        assertFalse(heiseApp.isLoggedIn)
        assertEquals("ANMELDEN", headerLine(main).text.toString())
    }

    @Test
    fun loggingOutShowsThePaywallAgain() {
        val main = started()
        val login = logIn(main, "anna", "plus-2026")
        idleUntil { login.isFinishing }

        tap(main.findViewById(R.id.navigation_header_container))
        tap(find(main.findViewById(R.id.navigation_list)) { it is TextView && it.text.toString() == main.getString(R.string.navigation_logout) })

        assertFalse(heiseApp.isLoggedIn)
        idleUntil { headerLine(main).text.toString() == "ANMELDEN" }
        val body = body(heisePlusArticle(main))
        assertTrue(body, "Weiterlesen mit heise+" in body)
        assertFalse(body, "Wie Sie den Pi vorbereiten" in body)
    }

    @Test
    fun subscribingWithoutPlayBillingOpensTheSubscribePage() {
        val article = heisePlusArticle(started())
        val link = "hviap-ho://purchase-overview"
        assertTrue(body(article), "href=\"$link\"" in body(article))
        assertFalse(heiseApp.isBillingReady)

        shadowOf(webView(article)!!).webViewClient.shouldOverrideUrlLoading(webView(article)!!, link)

        val opened = shadowOf(article).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://www.news-site.example/api/accountservice/subscribe/plus"), opened.data)
    }

    @Test
    fun restoringAndLinkingWithoutAPurchaseSaySo() {
        val main = started()
        tap(find(main.findViewById(R.id.navigation_list)) { it is TextView && it.text.toString() == main.getString(R.string.drawer_static_preferences) })
        val preferences = Robolectric.buildActivity(PreferenceActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        tap(preferences.findViewById(R.id.restore_purchases))
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(preferences.getString(R.string.purchase_connect_error), ShadowToast.getTextOfLatestToast())

        tap(preferences.findViewById(R.id.associate_purchase))
        idleUntil { ShadowToast.getTextOfLatestToast() != preferences.getString(R.string.purchase_connect_error) }
        assertEquals("Keine Käufe gefunden.", ShadowToast.getTextOfLatestToast())
    }

    /** The drawer header's line: the user name, or the login entry */
    private fun headerLine(main: MainActivity) = main.findViewById<TextView>(R.id.navigation_header_line)

    /** The login screen from the drawer header, once it shows its form, sent with [username] and [password] */
    private fun logIn(main: MainActivity, username: String, password: String): LoginActivity {
        tap(main.findViewById(R.id.navigation_header_container))
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val model = ViewModelProvider(login)[LoginViewModel::class.java]
        idleUntil { model.loginInformation.value == LoginViewModel.LoginInformation(LoginStage.INITIAL, LoginState.NEGATIVE) }
        login.findViewById<EditText>(R.id.username).setText(username)
        login.findViewById<EditText>(R.id.password).setText(password)
        tap(login.findViewById(R.id.login_button))
        return login
    }

    /** The heise+ tab's article "Smart Home ohne Cloud", opened by a tap on it, once it shows its body */
    private fun heisePlusArticle(main: MainActivity): ArticleActivity {
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.bottom_navigation_heise_plus
        idleUntil { "Smart Home ohne Cloud: So geht's" in headlines(main.window.decorView) }
        tap(find(main.window.decorView) { it is TextView && it.text.toString().trim() == "Smart Home ohne Cloud: So geht's" })
        return Robolectric.buildActivity(ArticleActivity::class.java, shadowOf(main).nextStartedActivity).setup().get().also { article ->
            idleUntil { body(article).isNotEmpty() }
        }
    }

    private fun webView(article: ArticleActivity) = article.supportFragmentManager.fragments.firstOrNull { it.isResumed }?.view?.findViewById<WebView>(R.id.web_view)

    /** The HTML that the article page's WebView shows */
    private fun body(article: ArticleActivity) = webView(article)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data } ?: ""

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
