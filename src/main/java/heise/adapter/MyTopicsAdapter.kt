/*
 * Shows the user's topics as rows whose look and tap handling depend on edit mode. setData stores
 * the checkable topics and the mode together without notifying the adapter, so rows only change
 * when a notify call follows. Each bind reads both fields and wires fresh click, long-click and
 * touch listeners that call whatever listeners were registered through the setters. A check tap
 * only reports the wanted new state to the check listener and does not change the row, so the
 * checked look changes only once new data is set.
 */
package heise.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.fenlenex.android.heiseonlineapp.databinding.ItemMyTopicBinding

import heise.model.database.MyTopic
import heise.viewmodel.TopicsViewModel

/**
 * The user's own topics: a tap opens the topic, a long tap shows its bottom sheet; in edit mode
 * a tap checks the topic and its drag handle starts reordering.
 */
class MyTopicsAdapter(val context: Context) : CheckableAdapter<MyTopicsAdapter.MyTopicViewHolder>() {
    /**
     * Each listener stays null until its setter is called, and a null listener makes its gesture
     * do nothing.
     */
    private var onTopicCheckListener: ((MyTopic, Boolean) -> Unit)? = null
    private var onTopicClickListener: ((MyTopic) -> Unit)? = null
    private var onTopicLongClickListener: ((MyTopic) -> Unit)? = null
    private var onStartDragInitiateListener: ((RecyclerView.ViewHolder) -> Unit)? = null

    /**
     * Each entry pairs a topic with its check state, and the list is only ever replaced as a whole
     * by setData.
     */
    var topics = emptyList<TopicsViewModel.Checkable<MyTopic>>(); private set
    var isEditMode = false; private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyTopicViewHolder(ItemMyTopicBinding.inflate(LayoutInflater.from(context), parent, false))

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: MyTopicViewHolder, position: Int) {
        val topic = topics[position]
        val binding = holder.binding
        binding.myTopicLayout.setOnClickListener {
            // Passes the inverse of the bound check state, so an unchecked row reports true; the
            // row itself stays as drawn until new data arrives.
            if (isEditMode) onTopicCheckListener?.invoke(topic.item, !topic.isChecked) else onTopicClickListener?.invoke(topic.item)
        }
        binding.myTopicLayout.setOnLongClickListener {
            if (!isEditMode) onTopicLongClickListener?.invoke(topic.item)
            // Returns true even outside edit mode, so the long tap is always consumed and no plain
            // click follows it.
            true
        }

        binding.myTopicTitle.text = topic.item.title
        binding.myTopicTitle.setTextColor(textColor)

        binding.myTopicCheckbox.visibility = if (isEditMode) View.VISIBLE else View.GONE
        binding.myTopicCheckbox.setImageDrawable(if (topic.isChecked) checkedDrawable else normalDrawable)

        binding.myTopicDragHandle.visibility = if (isEditMode) View.VISIBLE else View.GONE
        // Starts a drag as soon as a finger touches the handle; returning false leaves the event
        // to the view's other handlers.
        binding.myTopicDragHandle.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) onStartDragInitiateListener?.invoke(holder)
            false
        }
    }

    override fun getItemCount() = topics.size

    fun setOnTopicCheckListener(listener: (MyTopic, Boolean) -> Unit) {
        onTopicCheckListener = listener
    }

    fun setOnTopicClickListener(listener: (MyTopic) -> Unit) {
        onTopicClickListener = listener
    }

    fun setOnTopicLongClickListener(listener: (MyTopic) -> Unit) {
        onTopicLongClickListener = listener
    }

    fun setOnStartDragInitiateListener(listener: (RecyclerView.ViewHolder) -> Unit) {
        onStartDragInitiateListener = listener
    }

    fun setData(topics: List<TopicsViewModel.Checkable<MyTopic>>, isEditMode: Boolean) {
        this.topics = topics
        this.isEditMode = isEditMode
    }

    class MyTopicViewHolder(val binding: ItemMyTopicBinding) : RecyclerView.ViewHolder(binding.root)
}
