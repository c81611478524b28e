package heise.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.BottomSheetBookmarkBinding
import heise.extension.dimen
import heise.extension.getDarkColor
import heise.extension.parcelableArgument
import heise.extension.setImage
import heise.extension.setTextWithHeisePlus
import heise.extension.withArguments
import heise.heiseApp
import heise.model.Channel
import heise.model.database.Bookmark

/**
 * Bottom sheet fragment to display specific actions for bookmarks.
 */
class BookmarkBottomSheet : BottomSheetDialogFragment() {

    private var onBookmarkAction: ((Bookmark, Action) -> Unit)? = null

    private val bookmark: Bookmark by parcelableArgument(BUNDLE_BOOKMARK)
    private val channel: Channel by parcelableArgument(BUNDLE_CHANNEL)

    private var _binding: BottomSheetBookmarkBinding? = null
    private val binding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        _binding = BottomSheetBookmarkBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)

        setupHeaderView()
        setupButtonListeners()

        // Apply padding to the root view that resides in the larger frame layout of the dialog.
        val contentView = binding.root.parent as View
        val layoutParams = contentView.layoutParams as CoordinatorLayout.LayoutParams
        adjustMarginToContentPadding(layoutParams)

        return dialog
    }

    private fun setupHeaderView() {
        binding.header.setBackgroundColor(channel.primaryColor.getDarkColor())
        bookmark.run {
            binding.title.setTextWithHeisePlus(title, isHeisePlus)
            if (image == null) {
                binding.image.isGone = true
            } else {
                binding.image.isVisible = true
                binding.image.setImage(image, transformation = RoundedCorners(CORNER_RADIUS))
            }

            binding.channel.setImageResource(channel.lightLogo)
        }

    }

    private fun adjustMarginToContentPadding(params: CoordinatorLayout.LayoutParams) {
        val contentPadding = heiseApp.dimen(R.dimen.outer_content_padding)
        if (contentPadding > heiseApp.dimen(R.dimen.default_wide_horizontal_margin)) {
            params.leftMargin = contentPadding
            params.rightMargin = contentPadding
        }
    }

    /**
     * Sets the callback invoked with the bookmark and [Action] when a bookmark action is
     * selected in this bottom sheet.
     */
    fun setOnBookmarkActionListener(listener: (Bookmark, Action) -> Unit) {
        onBookmarkAction = listener
    }

    private fun setupButtonListeners() {
        binding.removeBookmarkButton.setOnClickListener { invokeAction(Action.REMOVE_BOOKMARK) }
        binding.editCommentButton.setOnClickListener { invokeAction(Action.EDIT_COMMENT) }
        binding.shareButton.setOnClickListener { invokeAction(Action.SHARE) }
    }

    /**
     * Invokes callback for selected [action] and dismisses sheet.
     */
    private fun invokeAction(action: Action) {
        onBookmarkAction?.invoke(bookmark, action)
        dismiss()
    }

    /**
     * Represents available actions of the bottom sheet.
     */
    enum class Action {
        /** Button selected to remove bookmark from database. */
        REMOVE_BOOKMARK,

        /** Button selected to edit comment of bookmark. */
        EDIT_COMMENT,

        /** Button selected to intent to share bookmark. */
        SHARE
    }

    companion object {
        private const val BUNDLE_BOOKMARK = "bookmark"
        private const val BUNDLE_CHANNEL = "channel"
        private const val CORNER_RADIUS = 8

        /**
         * Creates a new instance of [BookmarkBottomSheet] with given [bookmark] and [channel].
         */
        fun newInstance(bookmark: Bookmark, channel: Channel): BookmarkBottomSheet {
            return BookmarkBottomSheet().withArguments(
                BUNDLE_BOOKMARK to bookmark,
                BUNDLE_CHANNEL to channel
            )
        }
    }
}
