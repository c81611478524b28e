/*
 * Decides whether a push channel topic should count as dismissed by the user. Only the topics
 * named "Top-News" and "heise+" take part, and each has its own timestamp stored in preferences.
 * setDismissalTime() records the current time, and isTopicDismissed() compares that timestamp with
 * the current clock.
 */
package heise.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cleverpush.ChannelTopic
import heise.preferences

class ChannelTopicViewModel : ViewModel() {
    companion object {
        private const val DEBUG_DISMISS_INTERVAL = 1000L * 60 //1 min

        //120 days in milliseconds
        private const val DISMISS_INTERVAL = 1000L * 60 * 60 * 24 * 120
        fun create(fragment: Fragment) = ViewModelProvider(fragment).get(ChannelTopicViewModel::class.java)
    }

    /**
     * This flag is only held here and is set and read by callers.
     */
    var topicsDialogPending = false

    fun isTopicDismissible(topic: ChannelTopic): Boolean {
        return topic.name == "Top-News" || topic.name == "heise+"
    }

    /**
     * For example, if a topic was dismissed at time T, this returns true until T +
     * DISMISS_INTERVAL. For any other name it is always false.
     */
    fun isTopicDismissed(topic: ChannelTopic): Boolean {
        val selectionTime = System.currentTimeMillis()

        return when (topic.name) {
            "Top-News" -> preferences.hoNotificationDismissal + DISMISS_INTERVAL > selectionTime
            "heise+" -> preferences.heiseplusNotificationDismissal + DISMISS_INTERVAL > selectionTime
            else -> false
        }
    }

    /**
     * For names other than the two dismissible topics, nothing is stored.
     */
    fun setDismissalTime(topic: ChannelTopic) {
        when (topic.name) {
            "Top-News" -> preferences.hoNotificationDismissal = System.currentTimeMillis()
            "heise+" -> preferences.heiseplusNotificationDismissal = System.currentTimeMillis()
        }
    }
}
