package heise

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.fenlenex.android.heiseonlineapp.R
import heise.activity.ArticleActivity
import heise.activity.MainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Runs the main looper until [done] holds: the app's server replies come back on it from other threads.
 * The timeout fits the emulated x86_64 JVM of Arm machines (README), where one screen takes minutes.
 */
fun idleUntil(timeoutMs: Long = 900_000, message: String = "timed out", done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        // Checked before each round, so a condition that never holds fails with message instead of
        // hanging.
        check(System.currentTimeMillis() < end) { message }
        idle()
        // The sleep gives the other threads time to post their replies, instead of spinning on
        // idle.
        Thread.sleep(100)
    }
}

/**
 * Runs the tasks due on the main looper now. Delayed tasks wait until the clock is moved.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** This view and all views below it, parents first (into one list: the waits walk the tree often, and the Arm run interprets this) */
fun View.allViews(): List<View> = ArrayList<View>().also { addTo(it) }

private fun View.addTo(views: MutableList<View>) {
    // A parent comes before its children, so firstOrNull finds the outermost match.
    views.add(this)
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).addTo(views)
}

/** The app started from the launcher, as Android starts it */
fun launchMain(): ActivityController<MainActivity> = launchMain(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))

/**
 * The app's main screen started with [intent], as Android starts it: in a new process. So the screens of an earlier
 * start are gone: their windows are removed, and the EventBus is new (the JVM keeps one for all tests, and those
 * screens are still subscribed).
 */
fun launchMain(intent: Intent): ActivityController<MainActivity> {
    // Done before the new screen starts, so its windows never mix with those of an earlier start.
    removeWindows()
    // Clearing this private static field makes EventBus.getDefault() build a new bus. This depends
    // on the library keeping that field name.
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    // setup() takes the activity through create, start, resume and visible.
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

/**
 * Removes the windows of the screens started so far: a test's screens are never destroyed, and the JVM keeps their
 * windows, where a late image or reply would lay them out in a later test's frames (under its new `heiseApp`)
 */
fun removeWindows() = WindowManagerGlobal.getInstance().run { windowViews.forEach { runCatching { removeView(it, true) } } }

/** The app started from the launcher, once it shows the first channel's headlines */
fun started(): MainActivity = launchMain().get().also { main -> idleUntil { headlines(main.window.decorView).isNotEmpty() } }

/** [fragment]'s view destroyed and made anew while the fragment stays, as a pager or the back stack does */
fun recreateView(fragment: Fragment) = fragment.parentFragmentManager.run {
    // Detaching and then attaching, each committed at once, destroys the view and builds it again
    // on the same fragment instance.
    beginTransaction().detach(fragment).commitNow()
    beginTransaction().attach(fragment).commitNow()
    idle()
}

/** The article that a tap on its entry [headline] in [main]'s lists opens, started as Android starts it */
fun openArticle(main: MainActivity, headline: String): ArticleActivity {
    // The text is trimmed because titles carry the spaces of the heise+ mark.
    tap(find(main.window.decorView) { it is TextView && it.text.toString().trim() == headline })
    // The tap only records the intent. The test builds the screen from it, as Android would.
    val intent = shadowOf(main).nextStartedActivity
    assertEquals(ArticleActivity::class.java.name, intent.component!!.className)
    return Robolectric.buildActivity(ArticleActivity::class.java, intent).setup().get()
}

/** The heise+ tab's article "Smart Home ohne Cloud", opened by a tap on it, once it shows its body */
fun heisePlusArticle(main: MainActivity): ArticleActivity {
    // Setting the selected item runs the same listener as a tap on the tab.
    main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.bottom_navigation_heise_plus
    idleUntil { HEISE_PLUS_ARTICLE in headlines(main.window.decorView) }
    return openArticle(main, HEISE_PLUS_ARTICLE).also { article -> idleUntil { articleBody(article).isNotEmpty() } }
}

/**
 * Must equal a title served by the content server, after trimming.
 */
private const val HEISE_PLUS_ARTICLE = "Smart Home ohne Cloud: So geht's"

/** The article page on screen */
fun articlePage(article: ArticleActivity): View? = article.supportFragmentManager.fragments.firstOrNull { it.isResumed }?.view

/** The WebView of the article page on screen */
fun articleWebView(article: ArticleActivity): WebView? = articlePage(article)?.findViewById(R.id.web_view)

/** The HTML that the article page's WebView shows */
fun articleBody(article: ArticleActivity) = articleWebView(article)?.let(::html) ?: ""

/** The HTML that [webView] shows */
fun html(webView: WebView) = shadowOf(webView).lastLoadDataWithBaseURL?.data ?: ""

/** Entry titles of the stream lists shown in [view] (without the heise+ mark's spaces) */
fun headlines(view: View?): List<String> = (view?.allViews() ?: emptyList())
    .filter { it is RecyclerView && it.isShown }
    .flatMap { list -> list.allViews().filter { it.id == R.id.title && it.isShown }.map { (it as TextView).text.toString().trim() } }

/** The first view below [root] that [matches], scrolling its lists row by row until one shows it */
fun find(root: View, matches: (View) -> Boolean): View {
    // The views already on screen are checked first, without scrolling.
    root.allViews().firstOrNull(matches)?.let { return it }
    // Rows exist as views only once bound, so the lists are scrolled one row at a time. If nothing
    // matches, this throws.
    for (list in root.allViews().filterIsInstance<RecyclerView>()) for (row in 0 until list.adapter!!.itemCount) {
        list.scrollToPosition(row)
        idle()
        root.allViews().firstOrNull(matches)?.let { return it }
    }
    throw AssertionError("no such view")
}

/** A tap on [view] as the user makes it: the nearest view from it up that takes taps gets it */
fun tap(view: View) {
    var target = view
    // Walks up through the parents. If no ancestor takes taps, the cast fails once the walk leaves
    // the view tree.
    while (!target.hasOnClickListeners()) target = target.parent as View
    target.performClick()
    idle()
}
