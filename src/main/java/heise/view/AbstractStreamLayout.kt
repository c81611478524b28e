/*
 * Base for vertical lists of stream entries placed between the children of an inflated stream
 * layout. setStream fills in the title and the more button, clears earlier entry views, then walks
 * the entries and lets a subclass choose a view for each position. Subclasses add their views
 * through addSingleEntry or addDualEntries. Both go through addEntryView, which relays the child's
 * clicks to this layout's own onEntryClick and onEntryLongClick properties.
 */
package heise.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ViewStreamLayoutBinding
import heise.extension.dimen
import heise.extension.setTint
import heise.model.Channel
import heise.model.Stream
import heise.model.StreamEntry
import heise.view.entry.DualEntryView
import heise.view.entry.OnEntryClick
import heise.view.entry.OnEntryLongClick
import heise.view.entry.SingleEntryView

abstract class AbstractStreamLayout : LinearLayout, OnEntryClick, OnEntryLongClick {
    /**
     * Read each time an entry is clicked, so a callback set after setStream still applies to entry
     * views that already exist.
     */
    override var onEntryClick: ((List<StreamEntry>, Int) -> Unit)? = null
    override var onEntryLongClick: ((List<StreamEntry>, Int) -> Unit)? = null
    /**
     * Receives stream.id when the more button is tapped, and is set through
     * setOnMoreClickListener.
     */
    private var onMoreClick: ((String) -> Unit)? = null
    private var binding: ViewStreamLayoutBinding? = null
    /**
     * Resource boolean read once on first use, so for the life of this view it decides between
     * addEntryForDualLayout and addEntryForSingleLayout.
     */
    private val isDualColumnLayout by lazy { resources.getBoolean(R.bool.dual_column_layout) }

    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initLayout()
    }

    private fun initLayout() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Every constructor runs this, which is why setStream can dereference binding with !!.
        binding = ViewStreamLayoutBinding.inflate(inflater, this)

        orientation = VERTICAL
    }

    fun setOnMoreClickListener(listener: (String) -> Unit) {
        onMoreClick = listener
    }

    fun setStream(stream: Stream, channel: Channel? = null, isTitleDisplayed: Boolean = true) {
        binding!!.title.text = stream.title
        binding!!.title.visibility =
            if (isTitleDisplayed && stream.title.isNotBlank()) View.VISIBLE else View.GONE

        // Keeps the first and last children and drops everything between them. Since addEntryView
        // always inserts just before the last child, this removes the entry views from a previous
        // setStream call.
        removeViews(1, childCount - 2)

        setupMoreButton(stream, channel)

        addEntriesToContainer(stream)
    }

    private fun setupMoreButton(stream: Stream, channel: Channel?) {
        // The button is shown only when a channel is given and it has stream.id as a category, and
        // it is hidden in every other case, including a null channel.
        if (channel != null && channel.hasCategory(stream.id)) {
            binding!!.moreButton.setTint(channel.accentColor)
            binding!!.moreButton.visibility = View.VISIBLE
            binding!!.moreButton.setOnClickListener { onMoreClick?.invoke(stream.id) }
        } else {
            binding!!.moreButton.visibility = View.GONE
        }
    }

    private fun addEntriesToContainer(stream: Stream) {
        // index is the position of the next entry not yet shown, and each subclass call returns
        // how many entries its view covered. Example with dual columns, 3 entries and a first view
        // taking two: position 0 returns 2 so index becomes 2, position 1 is skipped, and position
        // 2 returns 1 so index ends at 3.
        var index = 0
        // Entries already shown by a multi-entry view are skipped
        stream.entries.indices
            .forEach { if (it >= index) index += if (isDualColumnLayout) addEntryForDualLayout(stream, it) else addEntryForSingleLayout(stream, it) }
    }

    protected fun addSingleEntry(view: SingleEntryView, stream: Stream, index: Int) {
        view.setEntry(stream.entries, index)
        addEntryView(view)
    }

    protected fun addDualEntries(view: DualEntryView, stream: Stream, index: Int) {
        view.setEntries(stream.entries, index, index + 1)
        addEntryView(view)
    }

    private fun addEntryView(view: View) {
        if (view is OnEntryClick) {
            // Forwards the list and index reported by the child view unchanged, and reads
            // onEntryClick only when the click happens.
            view.setOnEntryClickListener { entries, entryIndex -> onEntryClick?.invoke(entries, entryIndex) }
        }

        if (view is OnEntryLongClick) {
            view.setOnEntryLongClickListener { entries, entryIndex ->
                onEntryLongClick?.invoke(
                    entries,
                    entryIndex
                )
            }
        }

        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.bottomMargin = context.dimen(R.dimen.article_item_margin)
        // Inserting at childCount - 1 puts each new entry just before the last child, so entries
        // keep stream order between the first and last children.
        addView(view, childCount - 1, params)
    }

    /**
     * Must add a view for the entry at index and return how many entries, starting at index, that
     * view covers.
     */
    abstract fun addEntryForSingleLayout(stream: Stream, index: Int): Int

    abstract fun addEntryForDualLayout(stream: Stream, index: Int): Int
}
