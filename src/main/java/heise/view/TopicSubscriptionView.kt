/*
 * A card-styled view shows one push-notification topic and hands taps on its dismiss and activate
 * buttons to caller-supplied callbacks, along with that topic. Each constructor inflates the
 * layout into the frame, sets the card background and wires both buttons. setChannelTopic must run
 * before any tap, because the button listeners read the lateinit topic.
 */
package heise.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.cleverpush.ChannelTopic
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ViewChannelTopicBinding
import heise.extension.getString

class TopicSubscriptionView : FrameLayout {

    private lateinit var binding: ViewChannelTopicBinding
    var onDismissClick: ((ChannelTopic) -> Unit)? = null
    var onActivateClick: ((ChannelTopic) -> Unit)? = null
    /**
     * Only set through setChannelTopic, so a button tap before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var topic: ChannelTopic

    /**
     * Reads and writes the dismiss button's visibility directly, and false hides it as GONE.
     */
    var isDismissButtonVisible: Boolean
        get() = binding.dismissButton.isVisible
        set(value) {
            binding.dismissButton.isVisible = value
        }

    constructor(context: Context) : super(context) {
        (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).also {
            // Passing this as the parent puts the layout's views inside this frame, and binding is
            // filled before the listeners below use it.
            binding = ViewChannelTopicBinding.inflate(it, this)
        }

        setBackgroundResource(R.drawable.card_background)

        binding.dismissButton.setOnClickListener {
            // With no callback set, the tap does nothing.
            onDismissClick?.invoke(topic)
        }
        binding.activateButton.setOnClickListener {
            onActivateClick?.invoke(topic)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).also {
            binding = ViewChannelTopicBinding.inflate(it, this)
        }

        setBackgroundResource(R.drawable.card_background)

        binding.dismissButton.setOnClickListener {
            onDismissClick?.invoke(topic)
        }
        binding.activateButton.setOnClickListener {
            onActivateClick?.invoke(topic)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).also {
            binding = ViewChannelTopicBinding.inflate(it, this)
        }

        setBackgroundResource(R.drawable.card_background)

        binding.dismissButton.setOnClickListener {
            onDismissClick?.invoke(topic)
        }
        binding.activateButton.setOnClickListener {
            onActivateClick?.invoke(topic)
        }
    }

    fun setChannelTopic(topic: ChannelTopic) {
        this.topic = topic

        // Two topic names get their own strings, and any other name, such as "Security", is
        // formatted into push_topic.
        val messageText = when (topic.name) {
            "Top-News" -> getString(R.string.push_top_news)
            "heise+" -> getString(R.string.push_heise_plus)
            else -> {
                getString(R.string.push_topic, topic.name)
            }
        }
        // The text is parsed as HTML, so any markup in the string is rendered rather than shown
        // literally.
        binding.message.text = Html.fromHtml(messageText)
    }

    /**
     * Does the same as assigning onDismissClick, and a later call replaces the earlier listener.
     */
    fun setOnDismissClickListener(listener: (ChannelTopic) -> Unit) {
        onDismissClick = listener
    }

    fun setOnActivateClickListener(listener: (ChannelTopic) -> Unit) {
        onActivateClick = listener
    }
}
