/*
 * Each test launches the main screen against the stub server and waits for headlines before it
 * touches bookmarks. Bookmarks are either added through the stream entry's long-press dialogs or
 * written straight into the ObjectBox store with store(). openBookmarks switches the bottom
 * navigation to the Bookmarks tab and returns its single BookmarkFragment. rows reads the title
 * and comment of each visible row, and the tests compare these after each action. Some tests also
 * check the stored Bookmark entities, so that what is shown and what is kept agree. longTap and
 * ShadowDialog's latest dialog stand in for the user's long press and menu choice.
 */
package heise.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.fenlenex.android.heiseonlineapp.R
import heise.ServerTest
import heise.allViews
import heise.find
import heise.fragment.BookmarkFragment
import heise.fragment.SwipeHandler
import heise.headlines
import heise.heiseApp
import heise.idle
import heise.idleUntil
import heise.launchMain
import heise.model.database.Bookmark
import heise.model.database.ObjectBox
import heise.recreateView
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Bookmarks from the app's start: added from a stream entry, listed, sorted, edited and removed in the Bookmarks tab. */
@RunWith(RobolectricTestRunner::class)
class BookmarksTest : ServerTest() {

    @Test
    fun aBookmarkAddedFromAStreamEntryIsListedWithItsComment() {
        val main = launchMain().get()
        val headline = "Neue ARM-Prozessoren: schneller und sparsamer"
        // Waits for this headline in particular, not just any list content.
        idleUntil { headline in headlines(main.window.decorView) }

        // A long press on the entry opens a dialog with the add-bookmark button.
        longTap(find(main.window.decorView) { it is TextView && it.text.toString().trim() == headline })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.add_bookmark_button).performClick()
        idle()
        // Adding opens a second dialog, now the latest, asking for a comment;
        // Preferences.showBookmarkComment defaults to true.
        val comment = ShadowDialog.getLatestDialog() as AlertDialog
        comment.findViewById<EditText>(R.id.comment)!!.setText("Für den Notebook-Kauf")
        comment.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        val bookmarks = openBookmarks(main)
        idleUntil { rows(bookmarks).isNotEmpty() }
        assertEquals(listOf(headline to "Für den Notebook-Kauf"), rows(bookmarks))

        // The rebuilt view must list the same bookmark again.
        recreateView(bookmarks)
        idleUntil { rows(bookmarks).isNotEmpty() }
        assertEquals(listOf(headline to "Für den Notebook-Kauf"), rows(bookmarks))
    }

    @Test
    fun switchingTheSortOrdersByArticleDate() {
        val main = launchMain().get()
        idleUntil { headlines(main.window.decorView).isNotEmpty() }
        // The dates cross: the first is older as an article (day 1 against day 10) but was
        // bookmarked later (day 20 against day 2), so the two orders put different entries first.
        store(bookmark("Älterer Artikel, neu gemerkt", articleDay = 1, bookmarkDay = 20), bookmark("Neuer Artikel, früh gemerkt", articleDay = 10, bookmarkDay = 2))
        val bookmarks = openBookmarks(main)
        idleUntil { rows(bookmarks).size == 2 }
        // At first the entry bookmarked on day 20 leads.
        assertEquals(listOf("Älterer Artikel, neu gemerkt", "Neuer Artikel, früh gemerkt"), rows(bookmarks).map { it.first })

        // After this menu action the article dated day 10 leads.
        bookmarks.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_sort_creation, 0)

        idleUntil { rows(bookmarks).first().first == "Neuer Artikel, früh gemerkt" }
        assertEquals(listOf("Neuer Artikel, früh gemerkt", "Älterer Artikel, neu gemerkt"), rows(bookmarks).map { it.first })
    }

    @Test
    fun anEditedCommentIsKept() {
        val main = launchMain().get()
        idleUntil { headlines(main.window.decorView).isNotEmpty() }
        store(bookmark("Gemerkt", comment = "alt"))
        val bookmarks = openBookmarks(main)
        idleUntil { rows(bookmarks).isNotEmpty() }

        // The long tap on the title climbs to the nearest long-clickable ancestor, the row.
        longTap(find(bookmarks.requireView()) { it.id == R.id.normal_bookmark_title })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.edit_comment_button).performClick()
        idle()
        val edit = ShadowDialog.getLatestDialog() as AlertDialog
        edit.findViewById<EditText>(R.id.edit_comment)!!.setText("neu")
        // No idle here; the idleUntil below runs the looper until the row shows the new comment.
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        idleUntil { rows(bookmarks) == listOf("Gemerkt" to "neu") }
        // The stored entity must carry the new comment as well, not only the row.
        assertEquals(listOf("neu"), ObjectBox.boxStore.boxFor(Bookmark::class.java).all.map { it.comment })
    }

    @Test
    fun aSwipeRemovesABookmarkAndUndoBringsItBack() {
        val main = launchMain().get()
        idleUntil { headlines(main.window.decorView).isNotEmpty() }
        store(bookmark("Gemerkt"))
        val bookmarks = openBookmarks(main)
        idleUntil { rows(bookmarks).isNotEmpty() }
        val list = bookmarks.requireView().findViewById<RecyclerView>(R.id.bookmark_list)

        // Calls the swipe handler directly instead of simulating a drag through ItemTouchHelper;
        // position 0 is the only row.
        SwipeHandler(bookmarks, bookmarks.requireView(), main).onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)

        idleUntil { rows(bookmarks).isEmpty() }
        // The snackbar's action button is the undo, found in the main window.
        find(main.window.decorView) { it.id == com.google.android.material.R.id.snackbar_action }.performClick()
        idleUntil { rows(bookmarks).isNotEmpty() }
        // After undo the entity is back in the store with its title.
        assertEquals(listOf("Gemerkt"), ObjectBox.boxStore.boxFor(Bookmark::class.java).all.map { it.title })
    }

    private fun openBookmarks(main: MainActivity): BookmarkFragment {
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.bottom_navigation_bookmarks
        idle()
        // single() throws unless exactly one BookmarkFragment is attached.
        return main.supportFragmentManager.fragments.filterIsInstance<BookmarkFragment>().single()
    }

    /** Title and comment of each bookmark listed */
    private fun rows(bookmarks: BookmarkFragment) = bookmarks.requireView().allViews()
        .filter { it.id == R.id.normal_bookmark_layout && it.isShown }
        .map { row -> row.findViewById<TextView>(R.id.normal_bookmark_title).text.toString().trim() to row.findViewById<TextView>(R.id.normal_bookmark_comment).text.toString() }

    /** A long tap on [view] as the user makes it: the nearest view from it up that takes long taps gets it */
    private fun longTap(view: View) {
        var target = view
        // Climbs parents until one is long-clickable; reaching the top without one fails with
        // ClassCastException, since the root's parent is not a View.
        while (!target.isLongClickable) target = target.parent as View
        target.performLongClick()
        idle()
    }

    /**
     * The url and article id come from the title's hashCode, so each title gets its own. Days
     * count from the epoch: articleDay 10 gives Date(864_000_000).
     */
    private fun bookmark(title: String, comment: String = "", articleDay: Int = 1, bookmarkDay: Int = 1) = Bookmark(
        url = "https://www.fenlenex.de/ho/artikel/${title.hashCode()}.html", articleId = "${title.hashCode()}",
        channel = heiseApp.metaInformation.channels.getValue("ho"), title = title, comment = comment,
        articleDate = Date(articleDay * DAY), bookmarkDate = Date(bookmarkDay * DAY)
    )

    /**
     * Writes straight to the database, bypassing the UI; the tests then wait until the list shows
     * the entries.
     */
    private fun store(vararg bookmarks: Bookmark) = ObjectBox.boxStore.boxFor(Bookmark::class.java).put(*bookmarks)

    companion object {
        // Milliseconds in a day: 24 × 60 × 60 × 1000.
        private const val DAY = 86_400_000L
    }
}
