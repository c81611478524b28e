/*
 * Wraps a BookmarkFragment as a (Bookmark, String) function that passes each bookmark and its
 * edited text to onEditBookmark.
 */
package heise.fragment

import heise.model.database.Bookmark

@Suppress("FunctionName")
internal class BookmarkFragmentOnAttachFragment2(
    private val receiver: BookmarkFragment,
) : (Bookmark, String) -> Unit {

    override fun invoke(bookmark: Bookmark, text: String) {
        this.receiver.onEditBookmark(bookmark, text)
    }
}
