/*
 * Exercises the preference screen, reached by tapping its drawer entry and building
 * PreferenceActivity from the resulting intent. The tests cover the bottom bar switch, bookmark
 * export and re-import, refusal of a file of another type, a chosen push topic, and a tapped
 * notification opening its article. No system picker runs, so the test answers the document
 * requests itself with receiveResult. The Documents provider serves cache files under content
 * URIs, giving the import a name and size to read as from a picker.
 */
package heise.activity

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import com.cleverpush.CleverPush
import de.fenlenex.android.heiseonlineapp.R
import heise.ServerTest
import heise.find
import heise.headlines
import heise.heiseApp
import heise.idleUntil
import heise.launchMain
import heise.model.database.Bookmark
import heise.model.database.ObjectBox
import heise.started
import heise.tap
import heise.view.preferences.TextOnlyPreferenceItem
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The preferences from the drawer (bottom bar, export and import, push topics) and opening a push notification, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class PreferencesTest : ServerTest() {

    @Test
    fun turningTheBottomBarOffHidesIt() {
        val main = started()
        val preferences = preferencesScreen(main)

        // Tapping the check box writes the preference and hides the bar on the main screen still
        // behind it.
        tap(preferences.findViewById(R.id.show_nav_bar_check_box))

        assertFalse(heise.preferences.showNavBar)
        assertEquals(View.GONE, main.findViewById<View>(R.id.bottom_navigation).visibility)
        // an item made in code, with no attributes, has no title
        assertEquals("", TextOnlyPreferenceItem(preferences).findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun exportedBookmarksComeBackByImport() {
        val preferences = preferencesScreen(started())
        // The bookmark is written straight into the ObjectBox store, bypassing the UI.
        val box = ObjectBox.boxStore.boxFor(Bookmark::class.java)
        // The channel comes from the app's meta information loaded at start. getValue throws if no
        // channel has that key.
        box.put(Bookmark(url = "https://www.fenlenex.de/ho/artikel/arm-prozessoren-1001.html", articleId = "1001",
            channel = heiseApp.metaInformation.channels.getValue("ho"), title = "Neue ARM-Prozessoren: schneller und sparsamer", comment = "lesen"))
        // Only these five fields are compared, so the entities' own ids play no part.
        val saved = box.all.map { listOf(it.url, it.articleId, it.channel.id, it.title, it.comment) }

        tap(preferences.findViewById(R.id.bookmarks_export_button))
        // Export asks for a new document through ACTION_CREATE_DOCUMENT.
        val export = shadowOf(preferences).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, export.action)
        // The suggested name from EXTRA_TITLE becomes a file in the cache folder, and its file URI
        // is returned as the chosen document.
        val file = Uri.fromFile(File(preferences.cacheDir, export.getStringExtra(Intent.EXTRA_TITLE)!!))
        shadowOf(preferences).receiveResult(export, Activity.RESULT_OK, Intent().setData(file))
        // Emptying the box leaves the import as the only source of the bookmarks compared
        // afterwards.
        box.removeAll()
        tap(preferences.findViewById(R.id.bookmarks_import_button))
        // The import request is answered with the same file.
        shadowOf(preferences).receiveResult(shadowOf(preferences).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(file))
        // The import asks for confirmation in an AppCompat dialog. Its positive button carries the
        // import out.
        tap((ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))

        // The same fields in the same order as before the export.
        assertEquals(saved, box.all.map { listOf(it.url, it.articleId, it.channel.id, it.title, it.comment) })
    }

    @Test
    fun aFileOfAnotherTypeIsRefused() {
        val preferences = preferencesScreen(started())
        // The content is shaped like an export with an empty bookmark list, but the file name ends
        // in .txt.
        File(preferences.cacheDir, "bookmarks.txt").writeText("""{"platform": "android", "version": 1, "bookmarks": []}""")
        // Registers Documents under the authority documents, so the content URI below resolves to
        // this cache file.
        Robolectric.setupContentProvider(Documents::class.java, "documents")

        tap(preferences.findViewById(R.id.bookmarks_import_button))
        shadowOf(preferences).receiveResult(shadowOf(preferences).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://documents/bookmarks.txt")))

        // The refused file produces the import error toast, and no confirmation dialog appears.
        assertEquals(preferences.getString(R.string.preference_error_import), ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aChosenPushTopicIsKept() {
        val preferences = preferencesScreen(started())

        // Opens the topic list as a dialog with checkable items. Item 0 is Top-News.
        tap(preferences.findViewById(R.id.push_topics_selection))
        val topics = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Top-News", topics.listView.adapter.getItem(0).toString())
        // Clicking position 0 checks that topic.
        topics.listView.performItemClick(null, 0, 0)
        tap(topics.getButton(DialogInterface.BUTTON_POSITIVE))

        // The choice is stored in the push SDK's subscription topics under the topic's id, not its
        // label.
        assertEquals(setOf("ho_top_news"), CleverPush.getInstance(preferences).subscriptionTopics)
        // Reopening the dialog reads the saved topics back, so only the first item is checked.
        tap(preferences.findViewById(R.id.push_topics_selection))
        val again = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(again.listView.isItemChecked(0))
        assertFalse(again.listView.isItemChecked(1))
    }

    @Test
    fun aNotificationWithAnArticleUrlOpensIt() {
        val url = "https://www.newsportal.example/ho/artikel/arm-prozessoren-1001.html"
        // what the push SDK does when the user taps a notification: it hands its URL to the app's listener
        val opened = CleverPush::class.java.getDeclaredField("notificationOpenedListener").apply { isAccessible = true }.get(CleverPush.getInstance(heiseApp)) as CleverPush.NotificationOpenedListener

        opened.notificationOpened(false, url)

        // The listener started the main screen from the application. The main screen is built from
        // that intent.
        val main = launchMain(shadowOf(heiseApp).nextStartedActivity).get()
        // Headlines are awaited before the article intent the main screen starts is read.
        idleUntil { headlines(main.window.decorView).isNotEmpty() }
        val article = shadowOf(main).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, article.component!!.className)
        // The article screen receives the address as a one-element urls array.
        assertEquals(listOf(url), article.getStringArrayExtra("urls")!!.toList())
    }

    /** The preferences, from the drawer's entry */
    private fun preferencesScreen(main: MainActivity): PreferenceActivity {
        // The entry is found by its label inside the drawer's navigation list.
        tap(find(main.findViewById(R.id.navigation_list)) { it is TextView && it.text.toString() == main.getString(R.string.drawer_static_preferences) })
        // The preference screen is built from the intent the drawer entry started.
        return Robolectric.buildActivity(PreferenceActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** The documents that the system's picker hands out: files of the cache folder, with their name and size */
    class Documents : ContentProvider() {
        /**
         * Returns true unconditionally, since there is nothing to set up.
         */
        override fun onCreate() = true
        /**
         * Returns one row per query: the file's name from the URI's last segment and its length.
         * Projection, selection and sort order are ignored.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(file(uri).name, file(uri).length())) }
        /**
         * Opens the cache file in the mode the caller requested, as parsed by
         * ParcelFileDescriptor.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))
        /**
         * Reports no MIME type for any URI.
         */
        override fun getType(uri: Uri): String? = null
        /**
         * Insert, delete and update change nothing and report no result.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
        /**
         * Only the last path segment counts, so a URI ending in bookmarks.txt maps to
         * bookmarks.txt in the cache folder. context is available once the provider has been set
         * up.
         */
        private fun file(uri: Uri) = File(context!!.cacheDir, uri.lastPathSegment!!)
    }
}
