/*
 * Drives the Search tab from the app's start. openSearch launches the app, waits for headlines and
 * switches the bottom bar to search. submit sets the query and fires the keyboard's search action.
 * results reads the headlines in the fragment's list, minus the result stream's title. The tests
 * cover matching, results kept across a recreated view, a new query overtaking a page still
 * loading, the channel filter, paging, and the empty query.
 */
package heise.activity

import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.fenlenex.android.heiseonlineapp.R
import heise.ServerTest
import heise.fragment.SearchFragment
import heise.headlines
import heise.heiseApp
import heise.idle
import heise.idleUntil
import heise.launchMain
import heise.recreateView
import heise.view.SearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Search tab from the app's start, against the content server's search. */
@RunWith(RobolectricTestRunner::class)
class SearchTest : ServerTest() {

    @Test
    fun aQueryShowsTheMatchingHeadlinesOnly() {
        val search = openSearch()

        submit(search, "Notebook")

        idleUntil { results(search).isNotEmpty() }
        // Compared as sets, so the order of the results does not matter.
        assertEquals(setOf(ARM, NOTEBOOKS, HIGHLIGHTS), results(search).toSet())

        // After recreateView the list is rebuilt and shows the same three results again.
        recreateView(search)
        idleUntil { results(search).isNotEmpty() }
        assertEquals(setOf(ARM, NOTEBOOKS, HIGHLIGHTS), results(search).toSet())
    }

    @Test
    fun aNewQueryWhileTheNextPageLoadsShowsOnlyItsResults() {
        val search = openSearch()
        // A one-letter query matches enough headlines to need a second page.
        submit(search, "e")
        idleUntil { results(search).isNotEmpty() }

        // Scrolling to the last item requests the next page.
        search.requireView().findViewById<RecyclerView>(R.id.list_view).run { scrollToPosition(adapter!!.itemCount - 1) }
        idle()
        // the next page's reply is back, waiting on the main thread, when the user sends the new query
        val end = System.currentTimeMillis() + 300_000
        // isIdle turns false once a task is queued. Sleeping lets the background reply arrive
        // without the looper running it.
        while (shadowOf(Looper.getMainLooper()).isIdle) {
            check(System.currentTimeMillis() < end) { "no reply" }
            Thread.sleep(10)
        }
        // The new query goes out while that earlier page is still queued.
        submit(search, "Notebook")

        // The router headline is not among the Notebook results, so its presence would mean the
        // earlier query's page was appended.
        idleUntil { NOTEBOOKS in results(search) && ROUTER !in results(search) }
        assertEquals(setOf(ARM, NOTEBOOKS, HIGHLIGHTS), results(search).toSet())
    }

    @Test
    fun aChannelFilterNarrowsTheResultsAndIsKept() {
        val search = openSearch()
        submit(search, "Notebook")
        idleUntil { results(search).isNotEmpty() }

        // Selects spinner position 2. The same index is then stored as the search channel.
        search.requireView().findViewById<Spinner>(R.id.channel_spinner).setSelection(2) // "c't"

        // Filtering runs the search again, and the ARM article drops out.
        idleUntil { ARM !in results(search) }
        assertEquals(setOf(NOTEBOOKS, HIGHLIGHTS), results(search).toSet())
        // The chosen index is kept in the app itself.
        assertEquals(2, heiseApp.searchChannel)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val search = openSearch()
        submit(search, "e")
        idleUntil { results(search).isNotEmpty() }

        // Scrolling to the last item requests the next page.
        search.requireView().findViewById<RecyclerView>(R.id.list_view).run { scrollToPosition(adapter!!.itemCount - 1) }

        // More than 10 results means a second page arrived. The final count is 14.
        idleUntil { results(search).size > 10 }
        assertEquals(14, results(search).size)
    }

    @Test
    fun anEmptyQueryEmptiesTheList() {
        val search = openSearch()
        submit(search, "Notebook")
        idleUntil { results(search).isNotEmpty() }

        // An empty query clears the list instead of searching.
        submit(search, "")

        idleUntil { results(search).isEmpty() }
        val view = search.requireView()
        // The empty state is shown, not the no-result state.
        assertTrue(view.findViewById<android.view.View>(R.id.empty_view).isShown)
        assertFalse(view.findViewById<android.view.View>(R.id.no_result_view).isShown)
    }

    /** The Search tab of the started app, ready for a query */
    private fun openSearch(): SearchFragment {
        val main = launchMain().get()
        idleUntil { headlines(main.window.decorView).isNotEmpty() }
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.bottom_navigation_search
        val search = main.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        // Waits until the tab's search field is shown before any query is sent.
        idleUntil { search.requireView().findViewById<SearchView>(R.id.search_field).isShown }
        return search
    }

    /** Types [query] and presses the keyboard's search key */
    private fun submit(search: SearchFragment, query: String) {
        search.requireView().findViewById<SearchView>(R.id.search_field).run {
            // Sets the view's query property, then sends the search action through its inner
            // field, as the keyboard would.
            this.query = query
            searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        // Idling runs the work the action posted before the caller starts polling.
        idle()
    }

    /** The headlines listed, without the results' stream title */
    private fun results(search: SearchFragment) = headlines(search.requireView().findViewById(R.id.list_view)) - RESULTS

    companion object {
        /**
         * The title of the result stream. It is listed among the headlines, and results removes
         * it.
         */
        private const val RESULTS = "Suchergebnisse"
        private const val ARM = "Neue ARM-Prozessoren: schneller und sparsamer"
        private const val NOTEBOOKS = "Zehn Notebooks unter 1000 Euro im Test"
        private const val HIGHLIGHTS = "Die Highlights der neuen c't"
        private const val ROUTER = "Kritische Lücke in Router-Firmware: Updates verfügbar"
    }
}
