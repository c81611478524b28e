/*
 * Shows one stream entry as a compact ticker row with a title and indicators for multimedia and
 * external links. Each constructor inflates the binding and registers a click listener on the
 * whole view. That listener forwards the current entries and index to onEntryClick. setEntry
 * passes the list and index to the superclass, binds the resolved entry and then updates the read
 * state.
 */
package heise.view.entry

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import de.fenlenex.android.heiseonlineapp.databinding.ViewTickerBinding
import heise.extension.setTextWithHeisePlus
import heise.model.StreamEntry

class TickerView : SingleEntryView {
    /**
     * Starts as null, so clicks do nothing until a listener is set.
     */
    override var onEntryClick: ((List<StreamEntry>, Int) -> Unit)? = null

    private lateinit var binding: ViewTickerBinding

    constructor(context: Context) : super(context) {
        binding = ViewTickerBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)

        setOnClickListener {
            // No callback fires while entries is null or while no listener is set.
            entries?.let { onEntryClick?.invoke(it, index) }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewTickerBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)

        setOnClickListener {
            entries?.let { onEntryClick?.invoke(it, index) }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ViewTickerBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)

        setOnClickListener {
            entries?.let { onEntryClick?.invoke(it, index) }
        }
    }

    override fun setEntry(entries: List<StreamEntry>, index: Int) {
        super.setEntry(entries, index)
        val entry = entry ?: return

        binding.title.setTextWithHeisePlus(entry.title, entry.isHeisePlus)

        // Both indicators use GONE rather than INVISIBLE, so a hidden indicator gives up its space
        // in the layout.
        binding.multimediaIndicator.visibility = if (entry.hasMultimedia) View.VISIBLE else View.GONE
        binding.externalIndicator.visibility = if (entry.isExternal) View.VISIBLE else View.GONE

        updateReadState()
    }
}
