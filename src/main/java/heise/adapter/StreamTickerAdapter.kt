/*
 * Flattens all streams into one row per entry and heads a row with a section title only where that
 * title differs from the previous row's. onStreamsChanged rebuilds two parallel lists before the
 * base class redraws: the entries in order and, at the same index, the stream each entry came
 * from. Binding looks the section up in both lists. Taps on a row are forwarded with the whole
 * flattened entry list and the row's index.
 */
package heise.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.fenlenex.android.heiseonlineapp.databinding.ItemTickerBinding

import heise.model.Stream
import heise.model.StreamEntry

/**
 * The compact list: one [heise.view.entry.TickerView] row per entry of all streams, headed by the
 * entry's day (dated streams) or its stream's title where that changes.
 */
class StreamTickerAdapter : StreamAdapter() {
    /** Head sections with the stream titles even for dated streams (e.g. search results by relevance) */
    var ignoreDates = false

    private var entries = emptyList<StreamEntry>()
    private var entryStreams = emptyList<Stream>()

    override fun onStreamsChanged() {
        // Repeats each stream once per entry so that index i here belongs to entries[i]; for
        // example, streams A of 2 and B of 3 entries give [A, A, B, B, B].
        entryStreams = streams.flatMap { stream -> stream.entries.map { stream } }
        entries = streams.flatMap { it.entries }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemTickerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.tickerEntry.setOnEntryClickListener { list, index -> onEntryClick?.invoke(list, index) }
        binding.tickerEntry.setOnEntryLongClickListener { list, index -> onEntryLongClick?.invoke(list, index) }
        return TickerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as TickerViewHolder).binding
        val section = getSectionTitle(position)
        // A blank title never shows; otherwise row 0 always starts a section, and later rows start
        // one only when their title differs from the row above.
        val isNewSection = section.isNotBlank() && (position == 0 || section != getSectionTitle(position - 1))
        binding.tickerSectionTitle.text = section
        binding.tickerSectionTitle.visibility = if (isNewSection) View.VISIBLE else View.GONE
        binding.tickerEntry.setEntry(entries, position)
    }

    override fun getItemCount() = entries.size

    override fun getIndexOf(articleId: String) = entries.indexOfFirst { it.id == articleId }

    private fun getSectionTitle(position: Int): String {
        val stream = entryStreams[position]
        return if (stream.isDatedStream && !ignoreDates) entries[position].formattedShortDate else stream.title
    }

    class TickerViewHolder(val binding: ItemTickerBinding) : RecyclerView.ViewHolder(binding.root)
}
