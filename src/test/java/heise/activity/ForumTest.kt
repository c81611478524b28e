/*
 * Drives the forum from the app's start. Each test launches the main screen, waits for the
 * article's headline, logs in if asked, opens the article and taps a thread subject in its forum
 * preview. It then builds ThreadActivity from the intent the article started. The helpers read the
 * thread through the resumed ThreadFragment's RecyclerView: row scrolls a position into view and
 * idles so its holder is bound, and posts reads each row's subject and body. Posts, ratings and
 * report reasons reach the screen asynchronously, so every check waits through idleUntil.
 */
package heise.activity

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.fenlenex.android.heiseonlineapp.R
import heise.AudioServiceRule
import heise.HOApplication
import heise.ServerTest
import heise.allViews
import heise.contentManager
import heise.find
import heise.fragment.ThreadFragment
import heise.headlines
import heise.heiseApp
import heise.idle
import heise.idleUntil
import heise.launchMain
import heise.openArticle
import heise.preferences
import heise.tap
import heise.utils.OnForumPageReload
import heise.view.RatingView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** An article's forum threads, opened from its forum preview as the user opens them, against the content server's forum. */
@RunWith(RobolectricTestRunner::class)
class ForumTest : ServerTest() {

    @get:Rule
    val audioService = AudioServiceRule()

    @Test
    fun aThreadShowsItsPostsInOrder() {
        val thread = openThread(ARM_THREAD)

        // The thread's opening row comes first, then its posts in list order, so the reply is
        // listed after the post it answers.
        assertEquals(listOf(ARM_THREAD, "Akku hält ewig", "Re: Akku hält ewig"), posts(thread).map { it.first })
        // Index 1 is the first post below the thread's opening row.
        assertEquals("Mein ARM-Laptop läuft zwei Tage ohne Netzteil.", posts(thread)[1].second)
    }

    @Test
    fun aReplyPostedWhileLoggedInAppearsInTheThread() {
        val thread = openThread(PRICE_THREAD, login = true)

        // Replying opens a separate PostActivity. Robolectric only records started activities, so
        // the test builds it from the intent the thread started.
        tap(row(thread, 0).findViewById(R.id.reply_button))
        val post = Robolectric.buildActivity(PostActivity::class.java, shadowOf(thread).nextStartedActivity).setup().get()
        // The subject is prefilled from the post being answered, with a Re: prefix.
        assertEquals("Re: $PRICE_THREAD", post.findViewById<EditText>(R.id.subject).text.toString())
        post.findViewById<EditText>(R.id.body).setText("Angeblich im Frühjahr.")
        tap(post.findViewById(R.id.send_button))

        // The new post arrives asynchronously, so the list is polled until it holds the opening
        // row plus the reply: two items.
        idleUntil { posts(thread).size == 2 }
        assertEquals("Re: $PRICE_THREAD" to "Angeblich im Frühjahr.", posts(thread)[1])
        // After sending, the post screen finishes itself.
        assertTrue(post.isFinishing)
    }

    @Test
    fun aRatingChangesThePostsRating() {
        val thread = openThread(ARM_THREAD, login = true)
        assertEquals(1f, row(thread, 0).findViewById<RatingView>(R.id.origin_rating).rating)

        tap(row(thread, 0).findViewById(R.id.rate_negative_button))
        // Waits until the app has recorded the negative vote for that post before the reload is
        // requested.
        idleUntil { heiseApp.getPostRating("900001") == HOApplication.Rating.NEGATIVE }
        EventBus.getDefault().post(OnForumPageReload(true)) // as pulling the list down does

        // The reloaded row's rating drops from 1 to 0, so this wait is itself the assertion.
        idleUntil { row(thread, 0).findViewById<RatingView>(R.id.origin_rating).rating == 0f }
    }

    @Test
    fun aReportReturnsTheServersMessage() {
        val thread = openThread(ARM_THREAD)

        // The report button opens a bottom sheet in the page's child fragment manager, which sheet
        // reads back.
        tap(row(thread, 0).findViewById(R.id.report_button))
        val sheet = sheet(thread)
        tap(sheet.findViewById(R.id.report_content_button))
        // The report reasons are filled in asynchronously, so a reason can only be tapped once the
        // list has children.
        idleUntil { sheet.findViewById<ViewGroup>(R.id.report_content_list).childCount > 0 }
        tap(find(sheet) { it is TextView && it.text.toString() == "Spam oder Werbung" })

        // The answer is shown as a toast. getTextOfLatestToast stays null until one appears.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // The expected message names the reported thread's subject.
        assertEquals("Vielen Dank! Ihre Meldung zum Beitrag $ARM_THREAD ist eingegangen.", ShadowToast.getTextOfLatestToast().toString())
    }

    @Test
    fun blockingAUserHidesTheirPosts() {
        // Blocking is done logged in, so the thread is opened with login.
        val thread = openThread(PRICE_THREAD, login = true)

        tap(row(thread, 0).findViewById(R.id.report_button))
        val sheet = sheet(thread)
        tap(sheet.findViewById(R.id.block_user_button))
        // A tap before the confirm button has a click listener would do nothing, so the test waits
        // for the listener.
        idleUntil { sheet.findViewById<View>(R.id.block_user_confirm).hasOnClickListeners() }
        tap(sheet.findViewById(R.id.block_user_confirm))

        // The blocked row keeps its place, but its subject becomes the thread_blocked_title
        // string.
        idleUntil { posts(thread)[0].first == thread.getString(R.string.thread_blocked_title) }
        // The block is stored as an id in the ignored users preference.
        assertTrue("7002" in preferences.ignoredUsers)
        // The post's body is hidden rather than the row removed.
        assertEquals(View.GONE, row(thread, 0).findViewById<View>(R.id.origin_body).visibility)
    }

    /** The thread [subject] of the ARM article, opened from the article's forum preview; [login] logs in as Anna first */
    private fun openThread(subject: String, login: Boolean = false): ThreadActivity {
        // Starts from the main screen so the article is reached through its headline.
        val main = launchMain().get()
        // The headline must be listed before openArticle can find it.
        idleUntil { ARTICLE in headlines(main.window.decorView) }
        if (login) {
            // The callback is empty. Completion is detected by polling isLoggedIn instead.
            contentManager.login("anna", "plus-2026") {}
            idleUntil { heiseApp.isLoggedIn }
        }
        val article = openArticle(main, ARTICLE)
        // A lambda rather than a value, so each poll searches the article's current views for a
        // subject view with that exact text.
        val preview = { article.window.decorView.allViews().firstOrNull { it.id == R.id.subject && (it as TextView).text.toString() == subject } }
        idleUntil { preview() != null }
        // The wait above guarantees a match here.
        tap(preview()!!)
        // The thread counts as ready only once its list adapter has at least one item. Until then
        // list can be null, which the elvis turns into 0.
        return Robolectric.buildActivity(ThreadActivity::class.java, shadowOf(article).nextStartedActivity).setup().get().also { thread ->
            idleUntil { (list(thread)?.adapter?.itemCount ?: 0) > 0 }
        }
    }

    /** The thread page on screen */
    private fun page(thread: ThreadActivity) = thread.supportFragmentManager.fragments.filterIsInstance<ThreadFragment>().firstOrNull { it.isResumed }

    /**
     * Null while no ThreadFragment is resumed or while its view is not yet created.
     */
    private fun list(thread: ThreadActivity) = page(thread)?.view?.findViewById<RecyclerView>(R.id.list_view)

    /** The row of the post at [position], scrolled into view */
    private fun row(thread: ThreadActivity, position: Int) = list(thread)!!.run {
        // Scrolling only requests a layout. idle runs that layout so a holder exists for the
        // position; otherwise findViewHolderForAdapterPosition returns null.
        scrollToPosition(position)
        idle()
        findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Subject and body of each post in the thread, in the list's order */
    private fun posts(thread: ThreadActivity) = (0 until list(thread)!!.adapter!!.itemCount).map { position ->
        val texts = row(thread, position).allViews().filterIsInstance<TextView>()
        // The opening row and reply rows use different view ids, so the first TextView with either
        // id is taken. A row with neither makes first throw.
        fun text(vararg ids: Int) = texts.first { it.id in ids }.text.toString()
        text(R.id.origin_subject, R.id.reply_subject) to text(R.id.origin_body, R.id.reply_body)
    }

    /** The report sheet of the thread on screen */
    private fun sheet(thread: ThreadActivity) = page(thread)!!.childFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>().single().requireDialog().window!!.decorView

    companion object {
        /**
         * The headline whose article carries both threads in its forum preview.
         */
        private const val ARTICLE = "Neue ARM-Prozessoren: schneller und sparsamer"
        private const val ARM_THREAD = "Diskutieren Sie mit: ARM im Notebook"
        private const val PRICE_THREAD = "Preise?"
    }
}
