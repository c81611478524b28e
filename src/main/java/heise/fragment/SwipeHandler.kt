/*
 * Deletes a bookmark when its list row is swiped. The bookmark is removed through the fragment's
 * model, the removal is tracked, and a snackbar offers to add it back.
 */
package heise.fragment

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import de.fenlenex.android.heiseonlineapp.R
import heise.extension.getColorCompat
import heise.utils.BookmarksEntryTouchHelper
import heise.utils.EventAction
import heise.utils.trackBookmarkEvent

class SwipeHandler(
    private val fragment: BookmarkFragment,
    private val view: View,
    context: Context,
) : BookmarksEntryTouchHelper(context) {

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // model and adapter are lateinit in the fragment and may not be set yet
        if (runCatching { fragment.model }.isFailure || runCatching { fragment.adapter }.isFailure) return

        // The holder's position in the fragment's adapter, used directly as an index into its
        // bookmarks list.
        val position = viewHolder.bindingAdapterPosition
        val bookmark = fragment.adapter.bookmarks[position]

        fragment.model.removeBookmark(bookmark)
        trackBookmarkEvent(
            EventAction.REMOVE,
            fragment.model,
            bookmark,
        )

        // Undo calls addBookmark with the same bookmark instance; the tracked removal event is not
        // reversed.
        Snackbar.make(view, R.string.article_snackbar_message, Snackbar.LENGTH_LONG)
            .setAction(R.string.article_snackbar_action) {
                fragment.model.addBookmark(bookmark)
            }
            .setActionTextColor(view.context.getColorCompat(R.color.text_light))
            .show()
    }
}
