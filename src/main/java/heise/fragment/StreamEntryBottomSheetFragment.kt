/*
 * Base fragment that connects entry bottom sheets and bookmark-comment dialogs to bookmark
 * handling. When one of them attaches as a child, it gets a listener: sheet actions lead to
 * adding, removing or sharing, and a dialog's comment leads to adding. Each add or remove goes
 * through the subclass's model, is recorded with trackBookmarkEvent and confirmed with a toast.
 * Subclasses supply channel and model and call showBottomSheet.
 */
package heise.fragment

import android.content.Intent

import androidx.fragment.app.Fragment

import de.fenlenex.android.heiseonlineapp.R

import heise.preferences
import heise.dialog.CreateBookmarkDialog
import heise.dialog.StreamEntryBottomSheet
import heise.dialog.StreamEntryBottomSheet.Action.ADD_BOOKMARK
import heise.dialog.StreamEntryBottomSheet.Action.REMOVE_BOOKMARK
import heise.dialog.StreamEntryBottomSheet.Action.SHARE
import heise.extension.toast
import heise.model.Channel
import heise.model.StreamEntry
import heise.utils.EventAction
import heise.utils.trackBookmarkEvent
import heise.viewmodel.AbstractBookmarkViewModel

abstract class StreamEntryBottomSheetFragment : NoActionBarFragment() {

    @Deprecated("Deprecated in Java")
    override fun onAttachFragment(childFragment: Fragment) {
        if (childFragment is StreamEntryBottomSheet) {
            // Listeners are set on attach rather than when showing, so a sheet or dialog that the
            // child fragment manager recreates also gets them.
            childFragment.setOnStreamEntryActionListener { entry, action -> onStreamEntryAction(entry, action) }
        } else if (childFragment is CreateBookmarkDialog) {
            childFragment.setOnStreamEntryBookmarkListener { entry, comment -> onStreamEntryBookmark(entry, comment) }
        }
    }

    /**
     * Reached from the comment dialog's listener, so the entered comment is stored with the
     * bookmark.
     */
    fun onStreamEntryBookmark(entry: StreamEntry, comment: String) = addBookmark(entry, comment)

    protected fun onStreamEntryAction(entry: StreamEntry, action: StreamEntryBottomSheet.Action) {
        when (action) {
            ADD_BOOKMARK -> onActionAddBookmark(entry)
            REMOVE_BOOKMARK -> onActionRemoveBookmark(entry)
            SHARE -> {
                // A null title leaves the chooser without a custom heading.
                val shareIntent = Intent.createChooser(createShareIntent(entry), null)
                startActivity(shareIntent)
            }
        }
    }

    private fun onActionAddBookmark(entry: StreamEntry) {
        when {
            // If the preference is on, the bookmark is only added later, through the dialog's
            // callback into onStreamEntryBookmark. Otherwise it is added at once with an empty
            // comment.
            preferences.showBookmarkComment -> showAddBookmarkDialog(entry)
            else -> addBookmark(entry)
        }
    }

    private fun onActionRemoveBookmark(entry: StreamEntry) {
        model.removeBookmark(entry)
        trackBookmarkEvent(EventAction.REMOVE, model, entry)
        toast(R.string.toast_remove_bookmark)
    }

    private fun showAddBookmarkDialog(entry: StreamEntry) {
        CreateBookmarkDialog.newInstance(entry).show(childFragmentManager, "javaClass")
    }

    private fun addBookmark(entry: StreamEntry, comment: String = "") {
        model.addBookmark(entry, comment)
        trackBookmarkEvent(EventAction.ADD, model, entry)
        toast(R.string.toast_add_bookmark)
    }

    protected fun showBottomSheet(entry: StreamEntry) {
        // The current bookmark state is passed in, so the sheet is built with the entry's state at
        // the moment it opens.
        StreamEntryBottomSheet
                .newInstance(entry, model.isBookmarked(entry), channel)
                .show(childFragmentManager, "javaClass")
    }

    private fun createShareIntent(entry: StreamEntry): Intent {
        return Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_article_title, entry.title))
            // The shared text combines the entry's title with its link URL.
            putExtra(Intent.EXTRA_TEXT, getString(R.string.share_description, entry.title, entry.link.url))
        }
    }

    protected abstract val channel : Channel
    protected abstract val model : AbstractBookmarkViewModel
}
