package heise.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.DialogCreateBookmarksBinding
import heise.activity.textValue
import heise.extension.dialogs.alert
import heise.extension.dialogs.appcompat
import heise.extension.optionalParcelableArgument
import heise.extension.stringArgument
import heise.extension.withArguments
import heise.model.ContentPage
import heise.model.StreamEntry
import heise.preferences

/**
 * Dialog fragment used to enter a bookmark comment when bookmarking a stream entry or content page.
 */
class CreateBookmarkDialog : DialogFragment() {

    private var _binding: DialogCreateBookmarksBinding? = null
    private val binding get() = _binding!!

    private var onStreamEntryBookmark: ((StreamEntry, comment: String) -> Unit)? = null
    private var onContentPageBookmark: ((ContentPage, comment: String) -> Unit)? = null

    private val entry by optionalParcelableArgument<StreamEntry>(BUNDLE_ENTRY)
    private val page by optionalParcelableArgument<ContentPage>(BUNDLE_PAGE)
    private val title by stringArgument(BUNDLE_TITLE)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogCreateBookmarksBinding.inflate(LayoutInflater.from(context))
        binding.title.setText(title)
        binding.hideCheckbox.setOnCheckedChangeListener { _, checked ->
            // If it is checked, the user clicked on it.
            // => Do not show comments first next time.
            preferences.showBookmarkComment = !checked
        }

        return alert(requireActivity(), appcompat) {
            setTitleResource(R.string.create_bookmark_title)
            customView = binding.root

            negativeButton(android.R.string.cancel) {}
            positiveButton(R.string.create_bookmark_save) {
                if (entry != null) onStreamEntryBookmark?.invoke(entry!!, binding.comment.textValue())
                if (page != null) onContentPageBookmark?.invoke(page!!, binding.comment.textValue())
            }
        }.build()
    }

    /**
     * Registers a callback which is called when the bookmark is created with the [entry] and its comment.
     */
    fun setOnStreamEntryBookmarkListener(listener: (StreamEntry, String) -> Unit) {
        onStreamEntryBookmark = listener
    }

    /**
     * Registers a callback which is called when the bookmark is created with the [page] and its comment.
     */
    fun setOnContentPageBookmarkListener(listener: (ContentPage, String) -> Unit) {
        onContentPageBookmark = listener
    }

    companion object {
        private const val BUNDLE_ENTRY = "entry"
        private const val BUNDLE_PAGE = "page"
        private const val BUNDLE_TITLE = "title"

        /**
         *  Create a new instance of this dialog for the specific [StreamEntry].
         */
        fun newInstance(entry: StreamEntry): CreateBookmarkDialog {
            return CreateBookmarkDialog().withArguments(BUNDLE_TITLE to entry.title,
                BUNDLE_ENTRY to entry)
        }

        /**
         *  Create a new instance of this dialog for the specific [ContentPage].
         */
        fun newInstance(page: ContentPage): CreateBookmarkDialog {
            return CreateBookmarkDialog().withArguments(BUNDLE_TITLE to page.title,
                BUNDLE_PAGE to page)
        }
    }
}
