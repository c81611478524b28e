/*
 * Each test starts the app against the stub server and drives the drawer, the login screen, the
 * preferences screen or a heise+ article with taps. It then checks the drawer header line,
 * heiseApp's login and billing state, the article HTML, started intents or toasts. logIn taps the
 * drawer header and builds the login activity from the intent the main screen started. It waits
 * for the login model's initial state, fills in the form and sends it without waiting for the
 * reply. Activities are built from recorded intents, because Robolectric only records them and
 * does not start them.
 */
package heise.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import de.fenlenex.android.heiseonlineapp.R
import heise.AudioServiceRule
import heise.ServerTest
import heise.articleBody
import heise.articleWebView
import heise.find
import heise.heiseApp
import heise.heisePlusArticle
import heise.idleUntil
import heise.started
import heise.tap
import heise.viewmodel.LoginViewModel
import heise.viewmodel.LoginViewModel.LoginStage
import heise.viewmodel.LoginViewModel.LoginState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Log in, log out and heise+ purchase from the drawer, the preferences and a heise+ article, against the content server. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : ServerTest() {

    /**
     * heisePlusArticle opens an article screen, which binds to the media service this rule
     * provides.
     */
    @get:Rule
    val audioService = AudioServiceRule()

    @Test
    fun theRightPasswordShowsTheNameAndTheHeisePlusArticleInFull() {
        val main = started()

        // The stub server accepts this pair; "falsch" in the next test is rejected.
        val login = logIn(main, "anna", "plus-2026")

        // The login screen finishes on success, but the header updates later, so both are awaited.
        idleUntil { login.isFinishing }
        idleUntil { headerLine(main).text.toString() == "anna" }
        val body = articleBody(heisePlusArticle(main))
        // The body is passed as the message, so a failure prints the HTML; only the full article
        // contains this text.
        assertTrue(body, "Wie Sie den Pi vorbereiten" in body)
        assertFalse(body, "Weiterlesen mit heise+" in body)
    }

    @Test
    fun aWrongPasswordShowsTheError() {
        val main = started()

        val login = logIn(main, "anna", "falsch")

        // On rejection the error text shows and the login screen stays open.
        idleUntil { login.findViewById<View>(R.id.error_text).isShown }
        assertFalse(login.isFinishing)
        assertFalse(heiseApp.isLoggedIn)
        // While logged out, the header line shows the login entry, in capitals.
        assertEquals("ANMELDEN", headerLine(main).text.toString())
    }

    @Test
    fun loggingOutShowsThePaywallAgain() {
        val main = started()
        val login = logIn(main, "anna", "plus-2026")
        idleUntil { login.isFinishing }

        tap(main.findViewById(R.id.navigation_header_container))
        // find scrolls the drawer list row by row until the logout entry is on screen.
        tap(find(main.findViewById(R.id.navigation_list)) { it is TextView && it.text.toString() == main.getString(R.string.navigation_logout) })

        // Checked right after the tap and its idle pass, with no further wait.
        assertFalse(heiseApp.isLoggedIn)
        idleUntil { headerLine(main).text.toString() == "ANMELDEN" }
        val body = articleBody(heisePlusArticle(main))
        assertTrue(body, "Weiterlesen mit heise+" in body)
        assertFalse(body, "Wie Sie den Pi vorbereiten" in body)
    }

    @Test
    fun subscribingWithoutPlayBillingOpensTheSubscribePage() {
        val article = heisePlusArticle(started())
        // A custom-scheme link in the paywall markup.
        val link = "hviap-ho://purchase-overview"
        assertTrue(articleBody(article), "href=\"$link\"" in articleBody(article))
        // The precondition for the fallback: with billing not ready, the link must open the
        // subscribe page as a browser intent.
        assertFalse(heiseApp.isBillingReady)

        // Calls the client's String overload directly, as the web view would when the link is
        // tapped.
        shadowOf(articleWebView(article)!!).webViewClient.shouldOverrideUrlLoading(articleWebView(article)!!, link)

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
        // Waits for the first toast of this test.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(preferences.getString(R.string.purchase_connect_error), ShadowToast.getTextOfLatestToast())

        tap(preferences.findViewById(R.id.associate_purchase))
        // Waits for a text other than the first toast's, so a second identical toast would run
        // this wait to its timeout.
        idleUntil { ShadowToast.getTextOfLatestToast() != preferences.getString(R.string.purchase_connect_error) }
        assertEquals("Keine Käufe gefunden.", ShadowToast.getTextOfLatestToast())
    }

    /** The drawer header's line: the user name, or the login entry */
    private fun headerLine(main: MainActivity) = main.findViewById<TextView>(R.id.navigation_header_line)

    /** The login screen from the drawer header, once it shows its form, sent with [username] and [password] */
    private fun logIn(main: MainActivity, username: String, password: String): LoginActivity {
        tap(main.findViewById(R.id.navigation_header_container))
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // ViewModelProvider returns the model already stored for this activity, the same one its
        // screen uses.
        val model = ViewModelProvider(login)[LoginViewModel::class.java]
        // Typing starts only once the model reports the initial stage with a negative state.
        idleUntil { model.loginInformation.value == LoginViewModel.LoginInformation(LoginStage.INITIAL, LoginState.NEGATIVE) }
        login.findViewById<EditText>(R.id.username).setText(username)
        login.findViewById<EditText>(R.id.password).setText(password)
        // Returns without waiting, so each caller waits for finishing or for the error itself.
        tap(login.findViewById(R.id.login_button))
        return login
    }
}
