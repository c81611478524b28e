/*
 * Shows a stream entry's footer row (date, multimedia and external markers, post count), inflated
 * from a view binding at construction and filled by setEntry.
 */
package heise.view.entry

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import de.fenlenex.android.heiseonlineapp.databinding.ViewFooterInfoBinding

import heise.model.StreamEntry

class FooterInfoView : RelativeLayout {

    /**
     * Every constructor sets this, so setEntry can read it without a check.
     */
    private lateinit var binding: ViewFooterInfoBinding

    /**
     * Each constructor inflates the same binding, with this layout as the parent of its views.
     */
    constructor(context: Context) : super(context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewFooterInfoBinding.inflate(inflater, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewFooterInfoBinding.inflate(inflater, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewFooterInfoBinding.inflate(inflater, this)
    }

    fun setEntry(entry: StreamEntry, isExpanded: Boolean = false) {
        binding.date.text = if (entry.date != null) entry.formattedDate else ""
        // With no date, an expanded entry keeps the date's space (INVISIBLE) while a collapsed one
        // drops it (GONE); e.g. a null date with isExpanded true gives INVISIBLE.
        binding.date.visibility = when {
            entry.date != null -> View.VISIBLE
            isExpanded -> View.INVISIBLE
            else -> View.GONE
        }

        binding.multimediaIndicator.visibility = if (entry.hasMultimedia) View.VISIBLE else View.GONE
        binding.externalIndicator.visibility = if (entry.isExternal) View.VISIBLE else View.GONE
        // A count of zero or less hides the view, though its text is still set, e.g. to "0".
        binding.posts.visibility = if (entry.postCount > 0) View.VISIBLE else View.GONE
        binding.posts.text = entry.postCount.toString()
    }
}
