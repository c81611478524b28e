/*
 * Shows a bottom sheet for one topic with share and either an add or a remove button. newInstance
 * stores the topic and the "is my topic" flag as fragment arguments, and onCreateDialog reads them
 * to build the view. A tap passes the topic and the chosen Action to the listener the caller
 * registered, then dismisses the sheet. The listener is kept only in a field, not in the
 * arguments.
 */
package heise.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.BottomSheetTopicBinding
import heise.heiseApp
import heise.extension.booleanArgument
import heise.extension.dimen
import heise.extension.parcelableArgument
import heise.extension.withArguments
import heise.model.Topic

class TopicBottomSheet : BottomSheetDialogFragment() {

    enum class Action {
        ADD_TOPIC,
        REMOVE_TOPIC,
        SHARE,
    }

    private var _binding: BottomSheetTopicBinding? = null
    /**
     * Throws if read before onCreateDialog has set _binding.
     */
    private val binding get() = _binding!!

    private val topic by parcelableArgument<Topic>(BUNDLE_TOPIC)
    private val isMyTopic by booleanArgument(BUNDLE_IS_MY_TOPIC)

    private var onTopicAction: ((Topic, Action) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        _binding = BottomSheetTopicBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)

        // The flag picks which one of the add and remove buttons is shown; both are never visible
        // at once.
        binding.addTopicButton.isVisible = !isMyTopic
        binding.removeTopicButton.isVisible = isMyTopic

        binding.title.text = topic.title
        setupButtonListeners()

        // This cast expects the content view's parent, after setContentView, to sit in a
        // CoordinatorLayout. The params are edited in place rather than reassigned.
        val params = (binding.root.parent as View).layoutParams as CoordinatorLayout.LayoutParams
        adjustMarginToContentPadding(params)

        return dialog
    }

    private fun adjustMarginToContentPadding(params: CoordinatorLayout.LayoutParams) {
        val outerContentPadding = heiseApp.dimen(R.dimen.outer_content_padding)
        // Margins change only when the outer padding is larger. For example, padding 48 and
        // default 16 give 48 on both sides; padding 16 and default 24 keep the existing margins.
        if (outerContentPadding > heiseApp.dimen(R.dimen.default_wide_horizontal_margin)) {
            params.leftMargin = outerContentPadding
            params.rightMargin = outerContentPadding
        }
    }

    fun setOnTopicActionListener(listener: (Topic, Action) -> Unit) {
        onTopicAction = listener
    }

    private fun setupButtonListeners() {
        fun invokeAction(action: Action) {
            // With no listener set, a tap only closes the sheet.
            onTopicAction?.invoke(topic, action)
            dismiss()
        }

        binding.addTopicButton.setOnClickListener { invokeAction(Action.ADD_TOPIC) }
        binding.removeTopicButton.setOnClickListener { invokeAction(Action.REMOVE_TOPIC) }
        binding.shareButton.setOnClickListener { invokeAction(Action.SHARE) }
    }

    companion object {
        private const val BUNDLE_TOPIC = "topic"
        private const val BUNDLE_IS_MY_TOPIC = "isMyTopic"
        private const val BUNDLE_CHANNEL = "channel"

        /**
         * The keys here must match the ones the argument delegates read.
         */
        fun newInstance(topic: Topic, isMyTopic: Boolean) =
            TopicBottomSheet().withArguments(
                BUNDLE_TOPIC to topic,
                BUNDLE_IS_MY_TOPIC to isMyTopic
            )
    }
}
