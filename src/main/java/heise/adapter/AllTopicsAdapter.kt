/*
 * Renders checkable topics in a RecyclerView and routes taps to three optional callbacks. setData
 * stores the topic list, the URLs already in the user's topics and an edit-mode flag, and each
 * bind reads all three. Topics whose URL is already present are shown disabled. The fast scroller
 * labels sections by each title's first letter.
 */
package heise.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.fenlenex.android.heiseonlineapp.R

import heise.fastscroll.FastScroller
import heise.model.Topic
import heise.viewmodel.TopicsViewModel

class AllTopicsAdapter(val context: Context) : CheckableAdapter<AllTopicsAdapter.TopicViewHolder>(), FastScroller.SectionIndexer {
    private var onTopicCheckListener: ((Topic, Boolean) -> Unit)? = null
    private var onTopicClickListener: ((Topic) -> Unit)? = null
    private var onTopicLongClickListener: ((Topic) -> Unit)? = null

    var topics = emptyList<TopicsViewModel.Checkable<Topic>>(); private set
    var myTopicsUrls = emptySet<String>(); private set
    var isEditMode = false; private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_all_topic, parent, false)
        return TopicViewHolder(view)
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        val topic = topics[position]
        // A topic counts as already added when its URL is in myTopicsUrls, which greys and
        // disables the row below.
        val alreadyAdded = topic.item.url in myTopicsUrls
        holder.layout.setOnClickListener {
            // In edit mode a tap reports the opposite of the current checked state, e.g. an
            // unchecked topic yields (topic, true); otherwise it is a plain click.
            if (isEditMode) { onTopicCheckListener?.let { it(topic.item, !topic.isChecked) } } else { onTopicClickListener?.let { it(topic.item) } }
        }
        holder.layout.setOnLongClickListener {
            if (!isEditMode) {
                onTopicLongClickListener?.let { it(topic.item) }
            }
            // The long press is consumed in both modes, so it never falls through to a click.
            true
        }
        // A disabled row fires neither listener, so already-added topics cannot be toggled or
        // opened.
        holder.layout.isEnabled = !alreadyAdded

        holder.title.text = topic.item.title
        holder.title.setTextColor(if (alreadyAdded) disabledColor else textColor)

        holder.checkBox.visibility = if (isEditMode) View.VISIBLE else View.GONE
        // Already-added takes priority over checked, so such a topic shows the disabled icon even
        // when checked.
        holder.checkBox.setImageDrawable(when {
            alreadyAdded -> disabledDrawable
            topic.isChecked -> checkedDrawable
            else -> normalDrawable
        })
    }

    override fun getItemCount() = topics.size

    fun setOnTopicCheckListener(listener: (Topic, Boolean) -> Unit) {
        onTopicCheckListener = listener
    }

    fun setOnTopicClickListener(listener: (Topic) -> Unit) {
        onTopicClickListener = listener
    }

    fun setOnTopicLongClickListener(listener: (Topic) -> Unit) {
        onTopicLongClickListener = listener
    }

    fun setData(topics: List<TopicsViewModel.Checkable<Topic>>, myTopicsUrls: Set<String>, isEditMode: Boolean) {
        this.topics = topics
        this.myTopicsUrls = myTopicsUrls
        this.isEditMode = isEditMode
    }

    class TopicViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var layout: FrameLayout = item.findViewById(R.id.topic_layout)
        var checkBox: ImageView = item.findViewById(R.id.topic_checkbox)
        var title: TextView = item.findViewById(R.id.topic_title)
    }

    /**
     * The label is the title's first character uppercased, e.g. "security" gives "S".
     */
    override fun getSectionText(position: Int) =
            topics[position].item.title[0].uppercaseChar().toString()
}
