package heise.fragment

import heise.dialog.BookmarkBottomSheet
import heise.model.database.Bookmark
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName")
internal class BookmarkFragmentOnAttachFragment1(
    fragment: BookmarkFragment,
) : FunctionReferenceImpl(
    2,
    fragment,
    BookmarkFragment::class.java,
    "onBookmarkAction",
    "onBookmarkAction(Lheise/model/database/Bookmark;Lheise/dialog/BookmarkBottomSheet\$Action;)V",
    0,
), (Bookmark, BookmarkBottomSheet.Action) -> Unit {

    override fun invoke(bookmark: Bookmark, action: BookmarkBottomSheet.Action) {
        (this.receiver as BookmarkFragment).onBookmarkAction(bookmark, action)
    }
}
