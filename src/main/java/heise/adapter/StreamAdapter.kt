package heise.adapter

import android.annotation.SuppressLint

import androidx.recyclerview.widget.RecyclerView

import heise.model.Stream
import heise.model.StreamEntry

/**
 * Base of the stream lists (cards or ticker): holds the streams of a page and forwards taps
 * and long taps on an entry, with the entries around it, to the listeners.
 */
abstract class StreamAdapter : ObservedAdapter<RecyclerView.ViewHolder>() {
    protected var onEntryClick: ((List<StreamEntry>, Int) -> Unit)? = null
    protected var onEntryLongClick: ((List<StreamEntry>, Int) -> Unit)? = null

    var streams: List<Stream> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            onStreamsChanged()
            notifyDataSetChanged()
        }

    fun setOnEntryClickListener(listener: (List<StreamEntry>, Int) -> Unit) {
        onEntryClick = listener
    }

    fun setOnEntryLongClickListener(listener: (List<StreamEntry>, Int) -> Unit) {
        onEntryLongClick = listener
    }

    /** Adapter position of the row showing the article [articleId], or -1 */
    abstract fun getIndexOf(articleId: String): Int

    /** Called when new [streams] are set, before the list is redrawn */
    protected open fun onStreamsChanged() {}
}
