/*
 * Builds a vertical section that shows a titled card of topic labels in equal-width rows, with an
 * optional more button tinted in a channel's accent colour. The constructors inflate the fixed
 * section views into this layout. setTopics then rebuilds everything between the first and last
 * child: it wraps a vertical content container in a card-backed FrameLayout, fills it through
 * addTopics and addTopicsRow, and gets each label from createTopicView. Click callbacks are kept
 * in fields and read only when a click happens, so listeners may be set before or after setTopics.
 */
package heise.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ViewStreamLayoutBinding
import heise.extension.dimen
import heise.extension.inflateAs
import heise.extension.setTint
import heise.model.Channel
import heise.model.Topic
import java.util.Locale
import kotlin.math.min

class TopicsLayout : LinearLayout {

    /**
     * Read from resources on first use; it sets both the step between row start indexes and the
     * number of labels per row.
     */
    private val topicsColumnCount: Int by lazy { resources.getInteger(R.integer.topics_column_count) }
    private val topicsMaxRowCount: Int by lazy { resources.getInteger(R.integer.topics_max_row_count) }
    /**
     * Unlike the lazy integers, this is resolved during construction and applied to all four sides
     * of the card.
     */
    private val margin = context.dimen(R.dimen.default_half_vertical_margin)
    /**
     * Assigned by whichever constructor runs, so it is ready before any public method can be
     * called.
     */
    private lateinit var binding: ViewStreamLayoutBinding

    private var onEntryClick: ((Topic) -> Unit)? = null
    private var onMoreClick: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).also {
            binding = ViewStreamLayoutBinding.inflate(it, this)
        }

        orientation = LinearLayout.VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).also {
            binding = ViewStreamLayoutBinding.inflate(it, this)
        }

        orientation = LinearLayout.VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).also {
            binding = ViewStreamLayoutBinding.inflate(it, this)
        }

        orientation = LinearLayout.VERTICAL
    }

    fun setOnMoreClickListener(listener: () -> Unit) {
        onMoreClick = listener
    }

    fun setOnEntryClickListener(listener: (Topic) -> Unit) {
        onEntryClick = listener
    }

    /**
     * Each call keeps the first and last child and removes every view between them, so a repeated
     * call replaces the previous card instead of stacking a new one. A null channel hides the more
     * button and leaves the labels in the app accent colour.
     */
    fun setTopics(topics: List<Topic>, channel: Channel? = null) {
        binding.title.text = context.getString(R.string.topic_layout_title)

        // Remove old topics
        removeViews(1, childCount - 2)
        setupMoreButton(channel)

        // Container
        val container = createCardView()
        val content = createContentContainer()

        // Topics
        addTopics(content, topics, channel?.accentColor)
        container.addView(content)

        // Add
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Index childCount - 1 places the card just before the last fixed child, inside the same
        // range that the removal above clears.
        addView(container, childCount - 1, layoutParams)
    }

    private fun setupMoreButton(channel: Channel?) {
        // Otherwise the button is tinted, labelled and shown, and its click forwards to whatever
        // onMoreClick holds at that moment.
        when (channel) {
            null -> binding.moreButton.isVisible = false
            else -> {
                binding.moreButton.setTint(channel.accentColor)
                binding.moreButton.setText(R.string.topic_layout_more)
                binding.moreButton.isVisible = true

                binding.moreButton.setOnClickListener {
                    onMoreClick?.invoke()
                }
            }
        }
    }

    private fun createCardView(): FrameLayout {
        // Container
        val container = FrameLayout(context)

        // Apply layout params
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(margin, margin, margin, margin)
        container.layoutParams = layoutParams

        // Background
        container.setBackgroundResource(R.drawable.card_background)

        return container
    }

    private fun createContentContainer(): LinearLayout {
        val container = LinearLayout(context)
        container.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        container.orientation = LinearLayout.VERTICAL
        return container
    }

    private fun addTopics(parent: ViewGroup, topics: List<Topic>, color: Int?) {
        var topicsInserted = 0

        // Only full rows, capped at the configured maximum row count
        val size = min(topics.size / topicsColumnCount, topicsMaxRowCount) * topicsColumnCount

        // Insert a row for each group of column-count topics
        for (topicsIndex in 0 until size step topicsColumnCount) {
            // Skips any start index that topics from earlier rows already cover.
            if (topicsIndex < topicsInserted) {
                continue
            }

            topicsInserted += addTopicsRow(parent, topics, topicsIndex, topicsColumnCount, color)
        }
    }

    /**
     * Returns amount. Callers must keep startIndex + amount within topics; addTopics does this by
     * passing only full rows.
     */
    private fun addTopicsRow(
        parent: ViewGroup,
        topics: List<Topic>,
        startIndex: Int,
        amount: Int,
        color: Int?
    ): Int {
        // Container
        val container = LinearLayout(parent.context)
        container.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        container.orientation = LinearLayout.HORIZONTAL

        // Insert the topic views
        for (index in 0 until amount) {
            container.addView(createTopicView(topics[startIndex + index], color))
        }

        // Insert container
        parent.addView(container)

        return amount
    }

    private fun createTopicView(topic: Topic, color: Int?): TextView =
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflateAs<TextView>(
                R.layout.text_view_topic
            ).apply {
                // Zero width with weight 1 splits the row equally among its labels, so labels in
                // consecutive rows line up as columns.
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 1f
                }

                // Uppercased with the device's default locale, so the result can differ between
                // locales.
                text = topic.title.uppercase(Locale.getDefault())
                setTextColor(color ?: ContextCompat.getColor(context, R.color.accent))

                setOnClickListener {
                    onEntryClick?.invoke(topic)
                }
            }
}
