/*
 * Robolectric tests of start-up through the app's Initializer and of ContentManager's
 * callback-based server calls: stream and content pages, search, login and forum posting. Each
 * test runs startUp() first, which executes the initializer and waits for FINISHED. await() turns
 * a callback call into a returned Resource by storing the value handed to the callback and waiting
 * until it is set.
 */
package heise.remoting

import de.fenlenex.android.heiseonlineapp.R
import heise.ServerTest
import heise.contentManager
import heise.heiseApp
import heise.idleUntil
import heise.initializer
import heise.model.Resource
import heise.preferences
import heise.utils.Initializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ContentServer

/** The app's start-up and its server jobs through ContentManager, against the content server of stubs/server. */
@RunWith(RobolectricTestRunner::class)
class ContentManagerTest : ServerTest() {

    @Test
    fun startUpLoadsMetaInformationAndCleansPreferences() {
        // The preferences are seeded with an unknown channel, a stored channel order and an
        // unknown category, so start-up has entries to drop and an order to keep.
        preferences.channels = linkedMapOf("gone" to "1", "ct" to "0", "ho" to "1")
        preferences.categories = mapOf(
            "ho" to listOf("security" to false, "overview" to true, "old" to true),
            "gone" to listOf("overview" to true),
        )

        startUp()

        assertTrue(initializer.isSuccess)
        // The meta information keeps the server's channel order, whatever order is stored.
        assertEquals(listOf("ho", "ct", "heiseplus"), heiseApp.metaInformation.channels.keys.toList())
        // In this case the stored channels gone, ct, ho become ct then ho, with their stored
        // values. The unknown channel is dropped, and the channel that only the server knows is
        // appended with "1".
        assertEquals(listOf("ct" to "0", "ho" to "1", "heiseplus" to "1"), preferences.channels.toList())
        // Under ho, security and overview keep their flags and order, the unknown category old is
        // dropped, and the server's new categories it and wissen are appended as true. The unknown
        // channel's categories disappear.
        assertEquals(
            mapOf("ho" to listOf("security" to false, "overview" to true, "it" to true, "wissen" to true)),
            preferences.categories,
        )
    }

    @Test
    fun startUpFailsWhileTheServerIsDown() {
        // The server is stopped for this test only. The finally block starts a new one and
        // reassigns server, even when startUp throws.
        server.stop()
        try {
            startUp()
        } finally {
            server = ContentServer.start()
        }
        assertFalse(initializer.isSuccess)
        // The failure shows up as the initializer's error message, compared with the string
        // resource.
        assertEquals(heiseApp.getString(R.string.initializer_loading_error_meta_information), initializer.errorMessage)
    }

    @Test
    fun loadsChannelStreamPage() {
        startUp()
        val page = await { contentManager.getStreamPage(heiseApp.metaInformation.channels.getValue("ct").url, it) }.data!!
        val titles = page.streams.flatMap { stream -> stream.entries.map { it.title } }
        assertTrue(titles.toString(), "Zehn Notebooks unter 1000 Euro im Test" in titles)
        // Every entry must belong to the requested channel unless it is external.
        assertTrue(page.streams.flatMap { it.entries }.all { it.channel.id == "ct" || it.isExternal })
    }

    @Test
    fun loadsContentPage() {
        startUp()
        val page = await { contentManager.getContentPage("$SITE/ho/artikel/arm-prozessoren-1001.html", it) }.data!!
        assertEquals("Neue ARM-Prozessoren: schneller und sparsamer", page.title)
        assertEquals("52001", page.forumInfo!!.id)
        assertFalse(page.isHeisePlus)
    }

    @Test
    fun searchesByChannelNewestFirst() {
        startUp()
        val page = await { contentManager.getSearchResults("linux", "ct", "date", 0, it) }.data!!
        val entries = page.streams.flatMap { it.entries }
        assertEquals(listOf("Linux auf dem Raspberry Pi 5 einrichten"), entries.map { it.title })
    }

    @Test
    fun logsInWithTheRightPasswordOnly() {
        startUp()
        // A wrong password gives an ERROR resource and leaves the app logged out.
        val wrong = await { contentManager.login("bernd", "falsch", it) }
        assertEquals(Resource.Status.ERROR, wrong.status)
        assertFalse(heiseApp.isLoggedIn)

        val right = await { contentManager.login("anna", "plus-2026", it) }
        assertEquals(Resource.Status.SUCCESS, right.status)
        assertTrue(heiseApp.isLoggedIn)
        // This account's login also sets hasRemoveAds.
        assertTrue(heiseApp.hasRemoveAds)
    }

    @Test
    fun postsToTheForumAndListsThePosting() {
        startUp()
        // Posting is done after a login. The forum info comes from the article page, and the
        // newThread interaction from its thread list.
        assertEquals(Resource.Status.SUCCESS, await { contentManager.login("bernd", "lesen-2026", it) }.status)
        val forumInfo = await { contentManager.getContentPage("$SITE/ho/artikel/arm-prozessoren-1001.html", it) }.data!!.forumInfo!!
        val newThread = await { contentManager.getForumThreads(forumInfo, it) }.data!!.interactions.newThread!!

        val sent = await { contentManager.sendForumPost(newThread, "Frage zum Test", "Gilt das auch für Tablets?", false, it) }

        assertEquals(Resource.Status.SUCCESS, sent.status)
        // The thread list is fetched again after the post, and the new subject must appear in it.
        val subjects = await { contentManager.getForumThreads(forumInfo, it) }.data!!.posts.map { it.subject }
        assertTrue(subjects.toString(), "Frage zum Test" in subjects)
    }

    private fun startUp() {
        initializer.execute()
        idleUntil { initializer.status == Initializer.Status.FINISHED }
    }

    private fun <T> await(call: ((Resource<T>) -> Unit) -> Unit): Resource<T> {
        // call runs with a callback that stores the Resource. If the callback never fires, the
        // wait condition stays false and result is never set.
        var result: Resource<T>? = null
        call { result = it }
        idleUntil { result != null }
        return result!!
    }

    companion object {
        private const val SITE = "https://www.fenlenex.de"
    }
}
