/*
 * Stores bookmarks in an ObjectBox box and looks them up by exact, case-sensitive URL. The add
 * overloads build a Bookmark from a content page or stream entry, then store it only when no
 * bookmark with that URL exists. The remove overloads look the bookmark up first and report false
 * when none is found. Every existence check goes through the getBookmark queries, which use
 * findUnique. findUnique expects at most one match per URL, and the duplicate check in addBookmark
 * maintains that for bookmarks added through it.
 */
package heise.viewmodel

import androidx.lifecycle.ViewModel
import heise.model.ContentPage
import heise.model.StreamEntry
import heise.model.Trackable
import heise.model.database.Bookmark
import heise.model.database.Bookmark_
import heise.model.database.ObjectBox
import io.objectbox.Box
import io.objectbox.kotlin.boxFor
import io.objectbox.query.QueryBuilder

abstract class AbstractBookmarkViewModel : ViewModel(), Trackable {

    protected val bookmarkBox: Box<Bookmark> = ObjectBox.boxStore.boxFor()

    /**
     * Duplicates are judged by URL only, so a second bookmark for a stored URL is rejected even if
     * its comment differs; nothing is merged.
     */
    fun addBookmark(bookmark: Bookmark): Boolean {
        return if (isBookmarked(bookmark)) {
            false
        } else {
            bookmarkBox.put(bookmark)
            true
        }
    }

    fun addBookmark(page: ContentPage, comment: String = ""): Boolean = addBookmark(Bookmark.create(page, comment))

    fun addBookmark(entry: StreamEntry, comment: String = ""): Boolean = addBookmark(Bookmark.create(entry, comment))

    /**
     * Null comes from a failed lookup in the overloads below, so false means nothing was stored
     * for that URL.
     */
    fun removeBookmark(bookmark: Bookmark?): Boolean {
        return if (bookmark != null) {
            bookmarkBox.remove(bookmark)
            true
        } else {
            false
        }
    }

    fun removeBookmark(page: ContentPage): Boolean = removeBookmark(getBookmark(page))

    fun removeBookmark(entry: StreamEntry): Boolean = removeBookmark(getBookmark(entry))

    fun isBookmarked(bookmark: Bookmark): Boolean = getBookmark(bookmark) != null

    fun isBookmarked(page: ContentPage): Boolean = getBookmark(page) != null

    fun isBookmarked(entry: StreamEntry): Boolean = getBookmark(entry) != null

    /**
     * Only the URL is compared, with exact case, so URLs differing only in letter case count as
     * separate bookmarks.
     */
    fun getBookmark(bookmark: Bookmark): Bookmark? {
        return bookmarkBox.query(
            Bookmark_.url.equal(bookmark.url, QueryBuilder.StringOrder.CASE_SENSITIVE))
            .build().findUnique()
    }

    /**
     * A stream entry is matched through its link's URL, while a content page uses its own URL.
     */
    fun getBookmark(entry: StreamEntry): Bookmark? {
        return bookmarkBox.query(
            Bookmark_.url.equal(entry.link.url, QueryBuilder.StringOrder.CASE_SENSITIVE))
            .build().findUnique()
    }

    fun getBookmark(page: ContentPage): Bookmark? {
        return bookmarkBox.query(
            Bookmark_.url.equal(page.url, QueryBuilder.StringOrder.CASE_SENSITIVE))
            .build().findUnique()
    }

}
