package heise.fragment

import heise.model.database.Bookmark
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName")
internal class BookmarkFragmentOnAttachFragment2(
    fragment: BookmarkFragment,
) : FunctionReferenceImpl(
    2,
    fragment,
    BookmarkFragment::class.java,
    "onEditBookmark",
    "onEditBookmark(Lheise/model/database/Bookmark;Ljava/lang/String;)V",
    0,
), (Bookmark, String) -> Unit {

    override fun invoke(bookmark: Bookmark, text: String) {
        (this.receiver as BookmarkFragment).onEditBookmark(bookmark, text)
    }
}
