/*
 * Shows a stream's entries as a stack of AlertView rows inside the inflated container, drawn
 * together so they look like one card. setStream rebuilds the rows from scratch and wires each
 * row's click and long click to this view's callback properties. It then picks each row's
 * background from the row's position in the stream.
 */
package heise.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ViewAlertStreamBinding
import heise.model.Stream
import heise.model.StreamEntry
import heise.view.entry.AlertView
import heise.view.entry.OnEntryClick
import heise.view.entry.OnEntryLongClick

/**
 * Layout Class for the Alert View
 */
class AlertStreamLayout : RelativeLayout, OnEntryClick, OnEntryLongClick {
    /**
     * Looked up when a row is clicked, so it may be assigned before or after setStream.
     */
    override var onEntryClick: ((List<StreamEntry>, Int) -> Unit)? = null
    override var onEntryLongClick: ((List<StreamEntry>, Int) -> Unit)? = null

    private lateinit var binding: ViewAlertStreamBinding

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initBinding()
    }

    private fun initBinding() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.binding = ViewAlertStreamBinding.inflate(inflater, this)
    }

    fun setStream(stream: Stream) {
        // Clearing first makes a repeated setStream replace the rows instead of appending to them,
        // and an empty stream leaves the container empty.
        binding.container.removeAllViews()
        for (index in stream.entries.indices) {
            val entryView = AlertView(context)
            // Each row gets the full entry list plus its own index, and the callbacks pass on
            // whatever list and position the row reports.
            entryView.setEntry(stream.entries, index)
            entryView.setOnEntryClickListener { entries, pos ->
                onEntryClick?.invoke(entries, pos)
            }
            entryView.setOnEntryLongClickListener { entries, pos ->
                onEntryLongClick?.invoke(entries, pos)
            }
            entryView.setBackgroundResource(getBackgroundResource(stream, index))
            binding.container.addView(entryView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Picks a card piece so the rows join into one card. A lone entry gets the full card, the
     * first of several gets the top, the last gets the bottom and all others get the middle.
     * Example with 3 entries: index 0 is top, index 1 is middle and index 2 is bottom.
     */
    private fun getBackgroundResource(stream: Stream, index: Int): Int {
        val size = stream.entries.size
        return if (index == 0 && size == 1) {
            R.drawable.card_background
        } else if (index == 0 && size > 1) {
            R.drawable.card_background_top
        } else if (index == size - 1) {
            R.drawable.card_background_bottom
        } else {
            R.drawable.card_background_middle
        }
    }
}
