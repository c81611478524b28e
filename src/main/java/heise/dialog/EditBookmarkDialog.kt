/*
 * Shows an alert dialog prefilled with a bookmark's title and comment, read from the fragment
 * arguments that newInstance sets. It hands the edited comment to the registered listener when
 * save is pressed. The listener lives only in a field, not in the arguments, so a recreated
 * fragment has none until setOnBookmarkEditListener is called again.
 */
package heise.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.DialogEditBookmarksBinding
import heise.activity.textValue
import heise.extension.dialogs.alert
import heise.extension.dialogs.appcompat
import heise.extension.parcelableArgument
import heise.extension.withArguments
import heise.model.database.Bookmark

/**
 * Dialog fragment used to edit a bookmark comment.
 */
class EditBookmarkDialog : DialogFragment() {
    private var _binding: DialogEditBookmarksBinding? = null
    /**
     * Non-null view of _binding; throws if read before onCreateDialog has inflated it.
     */
    private val binding get() = _binding!!

    private var onBookmarkEdit: ((Bookmark, comment: String) -> Unit)? = null

    /**
     * Read from the arguments under BUNDLE_BOOKMARK, so it is only available after newInstance has
     * stored it.
     */
    private val bookmark: Bookmark by parcelableArgument(BUNDLE_BOOKMARK)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogEditBookmarksBinding.inflate(LayoutInflater.from(context))

        bookmark.run {
            binding.title.setText(title)
            binding.editComment.append(comment)
        }

        return alert(requireActivity(), appcompat) {
            setTitleResource(R.string.edit_bookmark_title)
            customView = binding.root
            negativeButton(android.R.string.cancel) {}
            positiveButton(R.string.edit_bookmark_save) {
                // Only the comment text goes out, paired with the unchanged bookmark; title edits
                // are not passed on, and nothing happens if no listener is set.
                onBookmarkEdit?.invoke(bookmark, binding.editComment.textValue())
            }
        }.build()
    }

    /**
     * Registers a callback which is called when a bookmark is edited with the [Bookmark] and its comment.
     */
    fun setOnBookmarkEditListener(listener: (Bookmark, String) -> Unit) {
        onBookmarkEdit = listener
    }

    companion object {
        private const val BUNDLE_BOOKMARK = "bookmark"

        /**
         *  Create a new instance of this dialog for the specific [bookmark].
         */
        fun newInstance(bookmark: Bookmark): EditBookmarkDialog {
            // Stores the bookmark under BUNDLE_BOOKMARK, the key the bookmark property reads back.
            return EditBookmarkDialog().withArguments(BUNDLE_BOOKMARK to bookmark)
        }
    }
}
