/*
 * Shows one stream entry as a card with kicker, title, lead, footer info and an optional image,
 * with its children inflated straight into this view. Each constructor inflates the binding and
 * sets the card background, so the binding is ready before any call to setEntry. setEntry first
 * lets the base class store the list and index, which is what makes the entry property resolve. It
 * then fills every child from that entry and finishes by setting the read-state alpha.
 */
package heise.view.entry

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ViewHorizontalEntryBinding
import heise.extension.DENSITY_XHDPI
import heise.extension.dimen
import heise.extension.setImage
import heise.extension.setTextWithHeisePlus
import heise.model.StreamEntry

/**
 * A view showing all information of one [StreamEntry], arranged in a horizontal layout:
 * kicker, title, lead, footer info and an optional image.
 */
class HorizontalEntryView : SingleEntryView {
    /**
     * Assigned in every constructor before anything can call setEntry, so later accesses never hit
     * an uninitialized property.
     */
    private lateinit var binding: ViewHorizontalEntryBinding

    constructor(context: Context) : super(context) {
        binding = ViewHorizontalEntryBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        setBackgroundResource(R.drawable.card_background)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewHorizontalEntryBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        setBackgroundResource(R.drawable.card_background)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ViewHorizontalEntryBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        setBackgroundResource(R.drawable.card_background)
    }

    override fun setEntry(entries: List<StreamEntry>, index: Int) {
        super.setEntry(entries, index)
        // Leaves the view unchanged when no entry can be resolved from the stored list and index.
        val entry = entry ?: return

        binding.kicker.text = entry.combinedKicker ?: ""
        // A null kicker becomes an empty string, so blank or missing kickers take up no space.
        binding.kicker.visibility = if (binding.kicker.text.isBlank()) View.GONE else View.VISIBLE

        binding.title.setTextWithHeisePlus(entry.title, entry.isHeisePlus)

        binding.lead.text = entry.text ?: ""

        binding.footerInfo.setEntry(entry)

        // set image aspect ratio and load image
        val image = entry.image
        // Entries without an image collapse the image view entirely.
        if (image == null) {
            binding.image.visibility = View.GONE
        } else {
            binding.image.visibility = View.VISIBLE

            // set the image view ratio before the image is loaded
            binding.image.setAspectRatio(image.ratio)

            // load image
            binding.image.setImage(image, context.dimen(R.dimen.horizontal_entry_image_width), DENSITY_XHDPI)
        }

        // Runs last so that every child sets its alpha from the current entry: 0.5 if read, 1.0
        // otherwise.
        updateReadState()
    }
}
