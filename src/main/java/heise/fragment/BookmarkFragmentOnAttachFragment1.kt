/*
 * Adapts a BookmarkFragment into a (Bookmark, Action) function value, so a bottom-sheet callback
 * reaches its onBookmarkAction method.
 */
package heise.fragment

import heise.dialog.BookmarkBottomSheet
import heise.model.database.Bookmark

@Suppress("FunctionName")
internal class BookmarkFragmentOnAttachFragment1(
    private val receiver: BookmarkFragment,
) : (Bookmark, BookmarkBottomSheet.Action) -> Unit {

    override fun invoke(bookmark: Bookmark, action: BookmarkBottomSheet.Action) {
        this.receiver.onBookmarkAction(bookmark, action)
    }
}
