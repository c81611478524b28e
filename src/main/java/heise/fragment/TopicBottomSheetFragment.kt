/*
 * Base fragment that opens a topic bottom sheet and handles the action chosen in it.
 * showBottomSheet passes the topic and whether the subclass's model already lists it, and
 * onAttachFragment wires the sheet's listener to onTopicAction when the sheet attaches. Add and
 * remove update the model, send a tracking event and show a toast. Share opens a chooser for a
 * plain-text send intent.
 */
package heise.fragment

import android.content.Intent
import androidx.fragment.app.Fragment
import de.fenlenex.android.heiseonlineapp.R
import heise.dialog.TopicBottomSheet
import heise.dialog.TopicBottomSheet.Action
import heise.dialog.TopicBottomSheet.Action.ADD_TOPIC
import heise.dialog.TopicBottomSheet.Action.REMOVE_TOPIC
import heise.dialog.TopicBottomSheet.Action.SHARE
import heise.extension.toast
import heise.model.Topic
import heise.utils.EventAction
import heise.utils.trackTopicEvent
import heise.viewmodel.TopicsViewModel

abstract class TopicBottomSheetFragment : NoActionBarFragment() {

    protected abstract val model: TopicsViewModel

    protected fun showBottomSheet(topic: Topic) {
        TopicBottomSheet.newInstance(topic, model.isMyTopic(topic)).show(childFragmentManager, "javaClass")
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onAttachFragment(childFragment: Fragment) {
        when (childFragment) {
            is TopicBottomSheet -> childFragment.setOnTopicActionListener(::onTopicAction)
        }
    }

    protected fun onTopicAction(topic: Topic, action: Action) {
        when (action) {
            ADD_TOPIC -> onActionAddTopic(topic)
            REMOVE_TOPIC -> onActionRemoveTopic(topic)
            // A null chooser title leaves the system's default heading.
            SHARE -> startActivity(Intent.createChooser(createShareIntent(topic), null))
        }
    }

    private fun onActionAddTopic(topic: Topic) {
        model.addTopic(topic)
        trackTopicEvent(EventAction.ADD, model, "themenliste", topic)
        toast(R.string.toast_add_topic)
    }

    private fun onActionRemoveTopic(topic: Topic) {
        model.removeTopic(topic)
        trackTopicEvent(EventAction.REMOVE, model, "themenliste", topic)
        toast(R.string.toast_remove_topic)
    }

    /**
     * The subject holds only the topic title, while the body text combines the title and the topic
     * URL.
     */
    private fun createShareIntent(topic: Topic): Intent = Intent().apply {
        action = Intent.ACTION_SEND
        type = "text/plain"

        putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_topic_title, topic.title))
        putExtra(Intent.EXTRA_TEXT, getString(
            R.string.share_description,
            topic.title,
            topic.url))
    }
}
