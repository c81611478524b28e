/*
 * Shows a bottom sheet that lets the user either report a post or block its author, switching
 * between a selection screen and two panels according to the ReportViewModel's action value.
 * onCreateDialog inflates the binding, colours the header, wires the selection buttons and sheet
 * margins, then initialises the model with the post and user ids and observes five LiveData
 * streams. The two link streams each use an overloaded pair: the Resource overload picks a
 * loading, error-with-retry or login-required view, and on SUCCESS hands the data to the overload
 * that fills the panel. A successful feedback or ignore message ends in a toast and dismissal, and
 * a successful block also calls the onUserBlocked listener.
 */
package heise.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.BottomSheetReportBinding

import heise.activity.LoginActivity
import heise.extension.dimen
import heise.extension.getDarkColor
import heise.extension.inflateAs
import heise.extension.parcelableArgument
import heise.extension.stringArgument
import heise.extension.withArguments
import heise.heiseApp
import heise.model.Channel
import heise.model.FeedbackLink
import heise.model.Resource
import heise.viewmodel.ReportViewModel

class ReportBottomSheet : BottomSheetDialogFragment() {
    /**
     * Stays null until setOnUserBlockedListener is called; the safe call in bindIgnoreMessage then
     * skips notification.
     */
    private var onUserBlocked: ((userId: String) -> Unit)? = null

    private var _binding: BottomSheetReportBinding? = null
    /**
     * Throws if read before onCreateDialog assigns _binding, so every binder relies on running
     * after inflation.
     */
    private val binding get() = _binding!!

    /**
     * These three read the arguments bundle written by newInstance under the companion's keys, so
     * the sheet must be built through newInstance.
     */
    private val postId by stringArgument(BUNDLE_POST_ID)
    private val userId by stringArgument(BUNDLE_USER_ID)
    private val channel by parcelableArgument<Channel>(BUNDLE_CHANNEL)

    /**
     * Assigned in onCreateDialog after setupButtonListeners, which is fine because the click
     * lambdas read model only when they run.
     */
    private lateinit var model: ReportViewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        _binding = BottomSheetReportBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        binding.header.setBackgroundColor(channel.primaryColor.getDarkColor())
        setupButtonListeners()
        // Assumes the content root's parent is the sheet container laid out by a
        // CoordinatorLayout; the cast throws if it is not.
        adjustMarginToContentPadding((binding.root.parent as View)
                .layoutParams as CoordinatorLayout.LayoutParams)

        model = ReportViewModel.create(this)
        model.apply {
            // init runs before any observe call, so the first values delivered already belong to
            // this post and user.
            init(postId, userId)
            // action decides which of the three panels is visible; the selection buttons change it
            // and this observer reacts.
            action.observe(this@ReportBottomSheet, ::updateVisibility)
            feedbackLinks.observe(this@ReportBottomSheet, ::bindFeedbackLinks)
            feedbackMessage.observe(this@ReportBottomSheet, ::bindFeedbackMessage)
            ignoreLink.observe(this@ReportBottomSheet, ::bindIgnoreLink)
            ignoreMessage.observe(this@ReportBottomSheet, ::bindIgnoreMessage)
        }
        return dialog
    }

    /**
     * LOADING swaps the list for the spinner row; any status other than SUCCESS or LOADING shows
     * the error text with a retry that reloads the links.
     */
    private fun bindFeedbackLinks(resource: Resource<List<FeedbackLink>>) {
        binding.apply {
            when (resource.status) {
                // requireNotNull throws IllegalArgumentException if a SUCCESS resource carries
                // null data.
                Resource.Status.SUCCESS -> bindFeedbackLinks(requireNotNull(resource.data))
                Resource.Status.LOADING -> {
                    reportContentMessage.setText(R.string.loading_data)
                    reportContentProgress.visibility = View.VISIBLE
                    reportContentRetryButton.visibility = View.GONE

                    reportContentLoading.visibility = View.VISIBLE
                    reportContentList.visibility = View.GONE
                }
                else -> {
                    reportContentMessage.setText(R.string.loading_error)
                    reportContentProgress.visibility = View.GONE
                    reportContentRetryButton.visibility = View.VISIBLE
                    reportContentRetryButton.setOnClickListener { model.loadFeedbackLinks() }
                }
            }
        }
    }

    private fun bindFeedbackLinks(links: List<FeedbackLink>) {
        binding.apply {
            reportContentLoading.visibility = View.GONE
            reportContentList.visibility = View.VISIBLE
            // Clearing first keeps repeated successes from stacking rows; with three links the
            // list ends with exactly three items.
            reportContentList.removeAllViews()
            links.forEach { link ->
                layoutInflater.inflateAs<TextView>(R.layout.view_report_item, reportContentList, false)
                        .apply {
                            text = link.name
                            // The outcome of sending arrives through feedbackMessage, which
                            // bindFeedbackMessage handles.
                            setOnClickListener { model.sendFeedback(link.url) }
                            reportContentList.addView(this)
                        }
            }
        }
    }

    /**
     * Shares the reportContent loading row with bindFeedbackLinks, but its retry button calls
     * retrySendFeedback instead of reloading the links.
     */
    private fun bindFeedbackMessage(resource: Resource<String>) {
        binding.apply {
            when (resource.status) {
                Resource.Status.SUCCESS -> bindMessage(requireNotNull(resource.data))
                Resource.Status.LOADING -> {
                    reportContentMessage.setText(R.string.report_content_loading)
                    reportContentProgress.visibility = View.VISIBLE
                    reportContentRetryButton.visibility = View.GONE

                    reportContentLoading.visibility = View.VISIBLE
                    reportContentList.visibility = View.GONE
                }
                else -> {
                    reportContentMessage.setText(R.string.report_content_error)
                    reportContentProgress.visibility = View.GONE
                    reportContentRetryButton.visibility = View.VISIBLE
                    reportContentRetryButton.setOnClickListener {
                        model.retrySendFeedback()
                    }
                }
            }
        }
    }

    private fun bindIgnoreLink(resource: Resource<String>) {
        binding.apply {
            when (resource.status) {
                Resource.Status.SUCCESS -> bindIgnoreLink(requireNotNull(resource.data))
                Resource.Status.LOADING -> {
                    blockUserMessage.setText(R.string.loading_data)
                    blockUserProgress.visibility = View.VISIBLE
                    blockUserRetryButton.visibility = View.GONE

                    blockUserLoading.visibility = View.VISIBLE
                    blockUserDialog.visibility = View.GONE
                    blockUserNotLoggedIn.visibility = View.GONE
                }
                // REDIRECT shows the not-logged-in panel; its login button starts LoginActivity
                // under LOGIN_REQUEST, and onActivityResult reloads the ignore link after a
                // successful login.
                Resource.Status.REDIRECT -> {
                    blockUserLoading.visibility = View.GONE
                    blockUserDialog.visibility = View.GONE
                    blockUserNotLoggedIn.visibility = View.VISIBLE
                    blockUserLoginButton.setOnClickListener {
                        startActivityForResult(LoginActivity.createIntent(requireContext()), LOGIN_REQUEST)
                    }
                }
                else -> {
                    // This branch hides the dialog and login panels itself before showing the
                    // error with a retry that reloads the ignore link.
                    blockUserDialog.visibility = View.GONE
                    blockUserNotLoggedIn.visibility = View.GONE
                    blockUserLoading.visibility = View.VISIBLE

                    blockUserMessage.setText(R.string.loading_error)
                    blockUserProgress.visibility = View.GONE
                    blockUserRetryButton.visibility = View.VISIBLE
                    blockUserRetryButton.setOnClickListener { model.loadIgnoreLink() }
                }
            }
        }
    }

    /**
     * Shows the confirmation panel; confirm sends the ignore request for this link, and cancel
     * just dismisses the sheet.
     */
    private fun bindIgnoreLink(link: String) {
        binding.apply {
            blockUserLoading.visibility = View.GONE
            blockUserNotLoggedIn.visibility = View.GONE
            blockUserDialog.visibility = View.VISIBLE
            blockUserCancel.setOnClickListener { dismiss() }
            blockUserConfirm.setOnClickListener { model.sendIgnore(link) }
        }
    }

    private fun bindIgnoreMessage(resource: Resource<String>) {
        binding.apply {
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    // The listener gets the blocked user's id before bindMessage dismisses the
                    // sheet.
                    onUserBlocked?.invoke(userId)
                    bindMessage(requireNotNull(resource.data))
                }
                Resource.Status.LOADING -> {
                    blockUserMessage.setText(R.string.report_block_user_loading)
                    blockUserProgress.visibility = View.VISIBLE
                    blockUserRetryButton.visibility = View.GONE

                    blockUserLoading.visibility = View.VISIBLE
                    blockUserDialog.visibility = View.GONE
                    blockUserNotLoggedIn.visibility = View.GONE
                }
                else -> {
                    // Retry here resends the ignore request through retrySendIgnore rather than
                    // fetching the link again.
                    blockUserMessage.setText(R.string.report_block_user_error)
                    blockUserProgress.visibility = View.GONE
                    blockUserRetryButton.visibility = View.VISIBLE
                    blockUserRetryButton.setOnClickListener { model.retrySendIgnore() }

                    blockUserDialog.visibility = View.GONE
                    blockUserNotLoggedIn.visibility = View.GONE
                }
            }
        }
    }

    private fun bindMessage(message: String) {
        // The message is parsed as HTML, so markup from the server is rendered in the toast; the
        // toast is shown before dismiss closes the sheet.
        Toast.makeText(context, Html.fromHtml(message), Toast.LENGTH_LONG).show()
        dismiss()
    }

    // On wide screens the sheet gets the same side margins as the content.
    private fun adjustMarginToContentPadding(params: CoordinatorLayout.LayoutParams) {
        // With outer_content_padding at 48px and default_wide_horizontal_margin at 16px, both side
        // margins become 48px; when the padding is not larger, the params stay unchanged.
        val horizontalMargin = heiseApp.dimen(R.dimen.outer_content_padding)

        if (horizontalMargin > heiseApp.dimen(R.dimen.default_wide_horizontal_margin)) {
            params.leftMargin = horizontalMargin
            params.rightMargin = horizontalMargin
        }
    }

    /**
     * The when covers all three actions; in each one exactly one of the three panels ends up
     * visible.
     */
    private fun updateVisibility(action: ReportViewModel.ReportAction) {
        binding.apply {
            when (action) {
                ReportViewModel.ReportAction.NONE -> {
                    title.setText(R.string.report_title)
                    // Passing 0 for every position clears the icon left by a previous action.
                    title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    reportSelection.visibility = View.VISIBLE
                    reportContent.visibility = View.GONE
                    blockUser.visibility = View.GONE
                }
                ReportViewModel.ReportAction.REPORT_CONTENT -> {
                    title.setText(R.string.action_report_content)
                    title.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_dialog_report, 0, 0, 0);
                    reportSelection.visibility = View.GONE
                    reportContent.visibility = View.VISIBLE
                    blockUser.visibility = View.GONE
                }
                ReportViewModel.ReportAction.BLOCK_USER -> {
                    title.setText(R.string.action_block_user)
                    title.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_dialog_block_user, 0, 0, 0);
                    reportSelection.visibility = View.GONE
                    reportContent.visibility = View.GONE
                    blockUser.visibility = View.VISIBLE
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the request code matches, the login activity returned OK, and the app
        // reports the user as logged in.
        if (requestCode == LOGIN_REQUEST && resultCode == Activity.RESULT_OK && heiseApp.isLoggedIn) {
            model.loadIgnoreLink()
        }
    }

    /**
     * Replaces any earlier listener; only the latest one is called when a block succeeds.
     */
    fun setOnUserBlockedListener(listener: (userId: String) -> Unit) {
        onUserBlocked = listener
    }

    private fun setupButtonListeners() {
        binding.blockUserButton.setOnClickListener {
            // Setting the value makes the action observer call updateVisibility, which switches
            // the panel.
            model.action.value = ReportViewModel.ReportAction.BLOCK_USER
        }
        binding.reportContentButton.setOnClickListener {
            model.action.value = ReportViewModel.ReportAction.REPORT_CONTENT
        }
    }

    companion object {
        /**
         * Request code that onActivityResult matches for the login started from the REDIRECT
         * branch.
         */
        private const val LOGIN_REQUEST = 1

        private const val BUNDLE_POST_ID = "postId"
        private const val BUNDLE_USER_ID = "userId"
        private const val BUNDLE_CHANNEL = "channel"

        /**
         * Stores all three values under the keys that the argument delegates read, so a sheet
         * built without this method has no arguments for them.
         */
        fun newInstance(postId: String, userId: String, channel: Channel) = ReportBottomSheet().withArguments(
            BUNDLE_POST_ID to postId,
            BUNDLE_USER_ID to userId,
            BUNDLE_CHANNEL to channel
        )
    }
}
