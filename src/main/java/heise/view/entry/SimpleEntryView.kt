/*
 * Shows one stream entry as a card with a kicker, title, lead text and footer info. Each
 * constructor inflates the view binding into this view and applies the card background, so the
 * binding exists before setEntry runs. setEntry first passes the list and index to the superclass.
 * It then fills the widgets from the resolved entry and refreshes the read state last.
 */
package heise.view.entry

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ViewSimpleEntryBinding
import heise.extension.setTextWithHeisePlus
import heise.model.StreamEntry

class SimpleEntryView : SingleEntryView {
    private lateinit var binding: ViewSimpleEntryBinding

    constructor(context: Context) : super(context) {
        binding = ViewSimpleEntryBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        setBackgroundResource(R.drawable.card_background)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewSimpleEntryBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        setBackgroundResource(R.drawable.card_background)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ViewSimpleEntryBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        setBackgroundResource(R.drawable.card_background)
    }

    override fun setEntry(entries: List<StreamEntry>, index: Int) {
        super.setEntry(entries, index)
        // If no entry is resolved after the superclass call, the widgets keep whatever they showed
        // before.
        val entry = entry ?: return

        binding.kicker.text = entry.combinedKicker ?: ""
        // A null kicker becomes empty text, and this blank check then hides it with GONE so it
        // takes no space. A kicker made only of whitespace is hidden as well.
        binding.kicker.visibility = if (binding.kicker.text.isBlank()) View.GONE else View.VISIBLE

        binding.title.setTextWithHeisePlus(entry.title, entry.isHeisePlus)

        binding.lead.text = entry.text ?: ""

        binding.footerInfo.setEntry(entry)

        updateReadState()
    }
}
