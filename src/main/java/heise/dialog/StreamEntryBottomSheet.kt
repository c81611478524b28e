/*
 * Shows a bottom sheet for one stream entry, with a header in the channel's dark colour and
 * buttons to bookmark, unbookmark or share it. newInstance stores the entry, bookmark state and
 * channel as fragment arguments, and onCreateDialog reads them to build the view, set which
 * buttons show, fill the header and set the side margins. A button click passes the entry and the
 * chosen Action to the listener set through setOnStreamEntryActionListener, then closes the sheet.
 * The listener lives only in a field, not in the arguments.
 */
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
import de.fenlenex.android.heiseonlineapp.databinding.BottomSheetStreamEntryBinding
import heise.heiseApp
import heise.extension.booleanArgument
import heise.extension.dimen
import heise.extension.getDarkColor
import heise.extension.parcelableArgument
import heise.extension.setImage
import heise.extension.setTextWithHeisePlus
import heise.extension.withArguments
import heise.model.Channel
import heise.model.Link
import heise.model.StreamEntry

class StreamEntryBottomSheet : BottomSheetDialogFragment() {

    enum class Action {
        ADD_BOOKMARK,
        REMOVE_BOOKMARK,
        SHARE,
    }

    private var _binding: BottomSheetStreamEntryBinding? = null
    /**
     * Throws if read before onCreateDialog has set _binding.
     */
    private val binding get() = _binding!!

    private val entry by parcelableArgument<StreamEntry>(BUNDLE_ENTRY)
    private val isBookmarked by booleanArgument(BUNDLE_IS_BOOKMARKED)
    private val channel by parcelableArgument<Channel>(BUNDLE_CHANNEL)

    private var onEntryAction: ((StreamEntry, Action) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        _binding = BottomSheetStreamEntryBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)

        // Add shows only for unbookmarked entries whose link is CONTENT, so a bookmarked entry
        // shows only the remove button and other content types show neither.
        binding.addBookmarkButton.isVisible = !isBookmarked && entry.link.contentType == Link.ContentType.CONTENT
        binding.removeBookmarkButton.isVisible = isBookmarked

        setupHeaderView()
        setupButtonListeners()

        // The cast assumes the sheet container uses CoordinatorLayout layout params, and throws
        // otherwise.
        val params = (binding.root.parent as View).layoutParams as CoordinatorLayout.LayoutParams
        adjustMarginToContentPadding(params)

        return dialog
    }

    private fun setupHeaderView() {
        binding.header.setBackgroundColor(channel.primaryColor.getDarkColor())

        // Reads the argument delegate once for all the header lines below.
        val entry = entry
        binding.title.setTextWithHeisePlus(entry.title, entry.isHeisePlus)
        if (entry.image == null) {
            binding.image.isGone = true
        } else {
            binding.image.isVisible = true
            binding.image.setImage(entry.image, transformation = RoundedCorners(CORNER_RADIUS))
        }
        binding.channel.setImageResource(entry.channel.lightLogo)
    }

    private fun adjustMarginToContentPadding(params: CoordinatorLayout.LayoutParams) {
        val outerContentPadding = heiseApp.dimen(R.dimen.outer_content_padding)
        // Margins change only when the outer padding is larger than the default wide margin. For
        // example, 48 against 32 sets both sides to 48. Otherwise the params are left as they are.
        if (outerContentPadding > heiseApp.dimen(R.dimen.default_wide_horizontal_margin)) {
            params.leftMargin = outerContentPadding
            params.rightMargin = outerContentPadding
        }
    }

    fun setOnStreamEntryActionListener(listener: (StreamEntry, Action) -> Unit) {
        onEntryAction = listener
    }

    private fun setupButtonListeners() {
        // With no listener set, a click still closes the sheet.
        fun invokeAction(action: Action) {
            onEntryAction?.invoke(entry, action)
            dismiss()
        }

        binding.addBookmarkButton.setOnClickListener { invokeAction(Action.ADD_BOOKMARK) }
        binding.removeBookmarkButton.setOnClickListener { invokeAction(Action.REMOVE_BOOKMARK) }
        binding.shareButton.setOnClickListener { invokeAction(Action.SHARE) }
    }

    companion object {
        private const val BUNDLE_ENTRY = "entry"
        private const val BUNDLE_IS_BOOKMARKED = "isBookmarked"
        private const val BUNDLE_CHANNEL = "channel"
        /**
         * Glide's RoundedCorners takes this radius in pixels.
         */
        private const val CORNER_RADIUS = 8

        fun newInstance(entry: StreamEntry, isBookmarked: Boolean, channel: Channel) =
            StreamEntryBottomSheet().withArguments(
                BUNDLE_ENTRY to entry,
                BUNDLE_IS_BOOKMARKED to isBookmarked,
                BUNDLE_CHANNEL to channel,
            )

        /**
         * getValue throws NoSuchElementException when channelId is not a key of the channels map.
         */
        fun newInstance(entry: StreamEntry, isBookmarked: Boolean, channelId: String) =
            newInstance(entry, isBookmarked, heiseApp.metaInformation.channels.getValue(channelId))
    }
}
