/*
 * Fills AbstractStreamLayout with a vertical view for the leading entry and horizontal views for
 * the rest. Each method returns how many entries its view consumed, so the base class can skip
 * entries that are already shown.
 */
package heise.view

import android.content.Context
import android.util.AttributeSet
import heise.model.Stream
import heise.view.entry.HorizontalEntryView
import heise.view.entry.SingleEntryView
import heise.view.entry.VerticalDualEntryView
import heise.view.entry.VerticalEntryView

/**
 * Layout Class for the Alternative FeaturedStream View
 * First entry (first 2 in dual column layout) as featured entries. Following are horizontal entries.
 */
class AltFeaturedStreamLayout : AbstractStreamLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun addEntryForSingleLayout(stream: Stream, index: Int): Int {
        val entryView: SingleEntryView =
            if (index == 0) VerticalEntryView(context) else HorizontalEntryView(context)
        addSingleEntry(entryView, stream, index)
        return 1
    }

    override fun addEntryForDualLayout(stream: Stream, index: Int): Int {
        // True when index is the last entry, which leaves no partner for a dual view.
        val hasNoOtherEntry = index + 1 >= stream.entries.size
        // Example: with 1 entry, index 0 has no partner, so it falls back to a single
        // VerticalEntryView and returns 1. With 4 entries, index 0 returns 2 and the base class
        // resumes at index 2 with horizontal views.
        return if (index == 0 && !hasNoOtherEntry) {
            val entryView = VerticalDualEntryView(context)
            addDualEntries(entryView, stream, index)
            2
        } else {
            val entryView: SingleEntryView =
                if (index == 0) VerticalEntryView(context) else HorizontalEntryView(
                    context
                )
            addSingleEntry(entryView, stream, index)
            1
        }
    }
}
