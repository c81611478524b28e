/*
 * Base fragment that offers a CleverPush push subscription for a channel topic in a container that
 * the subclass supplies. onViewCreated sets the CleverPush instance and view model, so
 * updateTopicSubscriptionView, run on every resume and on subscription events, depends on that
 * having happened first. The prompt appears only with CMP consent, when the user is not already
 * subscribed with working notifications, and when the model does not report the topic as
 * dismissed. Tapping activate either adds the topic to the CleverPush subscription topics or asks
 * for permission. EventBus events, handled only while isSelected is true, then refresh the prompt
 * and can show the topics dialog.
 */
package heise.fragment

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.app.NotificationManagerCompat
import com.cleverpush.ChannelTopic
import com.cleverpush.CleverPush
import de.fenlenex.android.heiseonlineapp.R
import heise.activity.BasicActivity
import heise.extension.dialogs.alert
import heise.extension.dialogs.appcompat
import heise.extension.dimen
import heise.heiseApp
import heise.utils.OnNotificationPermissionRequest
import heise.utils.OnTopicSubscriptionChanged
import heise.utils.getNotificationChannelsIntent
import heise.utils.getNotificationSettingsIntent
import heise.view.TopicSubscriptionView
import heise.viewmodel.ChannelTopicViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class TopicSubscriptionFragment : EventBusFragment() {

    /**
     * Assigned in onViewCreated; reading either field earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cleverPush: CleverPush
    private lateinit var model: ChannelTopicViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cleverPush = CleverPush.getInstance(requireContext())
        model = ChannelTopicViewModel.create(this)
    }

    override fun onResume() {
        super.onResume()
        updateTopicSubscriptionView()
    }

    /**
     * Both event handlers act only when this returns true, so with this default they ignore every
     * event.
     */
    protected open fun isSelected() = false

    /**
     * With the null defaults below, no prompt is ever shown.
     */
    open fun getTopic(): ChannelTopic? {
        return null
    }

    open fun getTopicSubscriptionContainer(): ViewGroup? {
        return null
    }

    /**
     * Shows the topic subscription prompt in the container unless the user is
     * already subscribed or the prompt was dismissed recently.
     */
    protected fun updateTopicSubscriptionView() {
        if (heiseApp.hasCMPConsent) {
            val container = getTopicSubscriptionContainer()
            if (container == null) {
                if (Timber.treeCount > 0)
                    Timber.d("Failed to find host container for NotificationTopicView")
            } else {
                // Cleared first so that repeated updates on resume do not stack prompts, and so
                // that a prompt disappears once it no longer applies.
                container.removeAllViews()

                val channelTopic = getTopic()
                if (channelTopic == null) {
                    if (Timber.treeCount > 0)
                        Timber.d("No notification topic for current channel overview")
                } else {
                    // A topic already in the subscription list still counts as unsubscribed when
                    // notifications are off or a channel is blocked, so the prompt is shown again.
                    if (hasPushPermissionAndActiveChannel(requireContext()) &&
                            cleverPush.subscriptionTopics.contains(channelTopic.id)) {
                        if (Timber.treeCount > 0)
                            Timber.d("The user is already subscribed to this notification topic")
                    } else if (!model.isTopicDismissed(channelTopic)) {
                        val view = TopicSubscriptionView(requireContext())
                        view.setChannelTopic(channelTopic)
                        view.setOnActivateClickListener { tryTopicSubscription(channelTopic) }

                        // The dismiss button appears only for dismissible topics. Tapping it
                        // stores the dismissal time, which later updates check through
                        // isTopicDismissed.
                        if (model.isTopicDismissible(channelTopic)) {
                            view.setOnDismissClickListener { topic ->
                                model.setDismissalTime(topic)
                                view.visibility = View.GONE
                            }
                        } else
                            view.isDismissButtonVisible = false

                        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        params.bottomMargin = requireContext().dimen(R.dimen.article_item_margin)
                        container.addView(view, params)
                    } else {
                        if (Timber.treeCount > 0)
                            Timber.d("Dismissal interval not reached yet")
                    }
                }
            }
        }
    }

    private fun tryTopicSubscription(topic: ChannelTopic) {
        if (hasPushPermissionAndActiveChannel(requireContext())) {
            // When CleverPush reports no subscription, nothing happens here. Otherwise the pending
            // flag makes the next OnTopicSubscriptionChanged event show the topics dialog.
            if (cleverPush.isSubscribed) {
                model.topicsDialogPending = true
                cleverPush.setSubscriptionTopics((cleverPush.subscriptionTopics + topic.id).toTypedArray())
            }
        } else {
            // Android 13 and later can request the notification permission at runtime through the
            // host activity. Nothing is requested if that activity is not a BasicActivity. Older
            // versions can only send the user to the settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                (requireActivity() as? BasicActivity)?.let {
                    it.launchNotificationPermissionRequest()
                }
            else
                showPermissionDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: OnTopicSubscriptionChanged) {
        if (isSelected()) {
            updateTopicSubscriptionView()
            if (model.topicsDialogPending) {
                // The flag is cleared before the dialog opens, so each subscription attempt shows
                // the topics dialog at most once.
                model.topicsDialogPending = false
                CleverPush.getInstance(requireContext()).showTopicsDialog(requireActivity(), null, R.style.app_Dialog)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnNotificationPermissionRequest) {
        if (isSelected()) {
            // This event is only expected from the runtime request path, which exists on API 33
            // and later.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (Timber.treeCount > 0)
                    Timber.w("Received OnNotificationPermissionRequest for API level < 33")
            } else {
                if (Timber.treeCount > 0)
                    Timber.d("CleverPush: OnNotificationPermissionRequest: ${event.permissionGranted}")

                if (event.permissionGranted)
                    if (hasPushPermissionAndActiveChannel(requireContext()))
                        // This throws if the subclass supplies no topic.
                        tryTopicSubscription(requireNotNull(getTopic()))
                    else
                        showPermissionDialog()
                else
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS))
                        run {
                            if (Timber.treeCount > 0)
                                Timber.d("CleverPush: Show push permission settings")
                            showPermissionDialog()
                        }
                    else
                        if (Timber.treeCount > 0)
                            Timber.d("CleverPush: Skip rationale")
            }
        }
    }

    private fun showPermissionDialog() {
        requireActivity().alert(
            appcompat,
            getString(R.string.push_settings)
        ) {
            positiveButton(R.string.push_settings_button) {
                // If notifications are enabled overall, a blocked channel is the likely cause, so
                // the channel settings open. Otherwise the app's notification settings open.
                startActivity(if (cleverPush.areNotificationsEnabled())
                    getNotificationChannelsIntent(requireContext())
                else
                    getNotificationSettingsIntent(requireContext())
                )
            }
            negativeButton(android.R.string.cancel) {
                // Do nothing
            }
        }.show()
    }

    private fun hasPushPermissionAndActiveChannel(context: Context): Boolean {
        with(NotificationManagerCompat.from(context)) {
            if (!areNotificationsEnabled())
                return false

            // From Android O on, a single channel at IMPORTANCE_NONE makes the result false. For
            // example, three channels with one set to none give false. When no channels exist yet,
            // the result is true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channels = notificationChannels
                if (channels.isEmpty())
                    return true

                channels.forEach {
                    if (it.importance == NotificationManagerCompat.IMPORTANCE_NONE)
                        return false
                }
            }
        }

        return true
    }
}
