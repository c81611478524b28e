/*
 * Base for bookmark adapters: it holds the bookmark list and two optional callbacks, each of which
 * receives a list of bookmarks and an index into it.
 */
package heise.adapter

import androidx.recyclerview.widget.RecyclerView

import heise.model.database.Bookmark

abstract class BookmarkAdapter : ObservedAdapter<RecyclerView.ViewHolder>() {
    var onBookmarkClick: ((List<Bookmark>, Int) -> Unit)? = null
    var onBookmarkLongClick: ((List<Bookmark>, Int) -> Unit)? = null
    var bookmarks = emptyList<Bookmark>()

    fun setOnBookmarkClickListener(listener: (List<Bookmark>, Int) -> Unit) {
        onBookmarkClick = listener
    }

    fun setOnBookmarkLongClickListener(listener: (List<Bookmark>, Int) -> Unit) {
        onBookmarkLongClick = listener
    }
}
