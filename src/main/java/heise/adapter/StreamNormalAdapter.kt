package heise.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import heise.activity.StreamActivity
import heise.activity.TopicsActivity
import heise.model.Channel
import heise.model.Stream
import heise.model.Topic
import heise.view.AbstractStreamLayout
import heise.view.AlertStreamLayout
import heise.view.AltFeaturedStreamLayout
import heise.view.TopicsLayout
import heise.view.entry.HorizontalEntryView
import heise.view.entry.SimpleDualEntryView

/**
 * The card list: one row per stream, shown by the stream layout for its kind (alert, featured or
 * normal), headed by the page's topic bar when [topics] are set.
 */
class StreamNormalAdapter : StreamAdapter() {
    /** Top topics of the page, shown as a topic bar above the streams */
    var topics: List<Topic> = emptyList()

    /** The channel of a channel's overview: its streams with a category of it get a "more" button */
    var channel: Channel? = null

    /** Called with the stream id when a stream's "more" button is tapped */
    var onMoreClick: ((String) -> Unit)? = null

    private val topicsOffset get() = if (topics.isEmpty()) 0 else 1

    override fun getItemViewType(position: Int): Int {
        if (position < topicsOffset) return TYPE_TOPICS
        val stream = streams[position - topicsOffset]
        return when {
            stream.isAlertStream -> TYPE_ALERT
            stream.isFeatured -> TYPE_FEATURED
            else -> TYPE_NORMAL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view: View = when (viewType) {
            TYPE_TOPICS -> TopicsLayout(context).apply {
                setOnEntryClickListener { topic -> context.startActivity(StreamActivity.createIntent(context, topic.url, topic)) }
                setOnMoreClickListener { context.startActivity(TopicsActivity.createIntent(context)) }
            }
            TYPE_ALERT -> AlertStreamLayout(context).apply {
                onEntryClick = { list, index -> this@StreamNormalAdapter.onEntryClick?.invoke(list, index) }
                onEntryLongClick = { list, index -> this@StreamNormalAdapter.onEntryLongClick?.invoke(list, index) }
            }
            else -> (if (viewType == TYPE_FEATURED) AltFeaturedStreamLayout(context) else NormalStreamLayout(context)).apply {
                onEntryClick = { list, index -> this@StreamNormalAdapter.onEntryClick?.invoke(list, index) }
                onEntryLongClick = { list, index -> this@StreamNormalAdapter.onEntryLongClick?.invoke(list, index) }
                setOnMoreClickListener { this@StreamNormalAdapter.onMoreClick?.invoke(it) }
            }
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val view = holder.itemView) {
            is TopicsLayout -> view.setTopics(topics, channel)
            is AlertStreamLayout -> view.setStream(streams[position - topicsOffset])
            is AbstractStreamLayout -> view.setStream(streams[position - topicsOffset], channel)
        }
    }

    override fun getItemCount() = topicsOffset + streams.size

    override fun getIndexOf(articleId: String): Int {
        val index = streams.indexOfFirst { stream -> stream.entries.any { it.id == articleId } }
        return if (index < 0) index else index + topicsOffset
    }

    /** A stream of equal cards: horizontal entries, or two simple entries side by side in the dual column layout */
    private class NormalStreamLayout(context: Context) : AbstractStreamLayout(context) {
        override fun addEntryForSingleLayout(stream: Stream, index: Int): Int {
            addSingleEntry(HorizontalEntryView(context), stream, index)
            return 1
        }

        override fun addEntryForDualLayout(stream: Stream, index: Int): Int {
            if (index + 1 >= stream.entries.size) return addEntryForSingleLayout(stream, index)
            addDualEntries(SimpleDualEntryView(context), stream, index)
            return 2
        }
    }

    companion object {
        private const val TYPE_TOPICS = 0
        private const val TYPE_ALERT = 1
        private const val TYPE_FEATURED = 2
        private const val TYPE_NORMAL = 3
    }
}
