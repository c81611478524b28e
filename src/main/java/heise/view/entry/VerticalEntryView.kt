/*
 * Binds one stream entry into a vertical card with kicker, title, lead, footer and optional image.
 * Each constructor inflates the view binding into this view and sets the card background, so
 * binding is ready before setEntry runs. setEntry lets the superclass pick the entry from the list
 * and index. It then fills the views only when that entry is non-null, and finally refreshes the
 * read state.
 */
package heise.view.entry

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ViewVerticalEntryBinding
import heise.extension.contentWidth
import heise.extension.setImage
import heise.extension.setTextWithHeisePlus
import heise.model.StreamEntry

//region VIEW
class VerticalEntryView : SingleEntryView {

    private lateinit var binding: ViewVerticalEntryBinding

    //region constructors
    constructor(context: Context) : super(context) {
        binding = ViewVerticalEntryBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        setBackgroundResource(R.drawable.card_background)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewVerticalEntryBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        setBackgroundResource(R.drawable.card_background)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ViewVerticalEntryBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        setBackgroundResource(R.drawable.card_background)
    }
    //endregion

    override fun setEntry(entries: List<StreamEntry>, index: Int) {
        super.setEntry(entries, index)

        // If the superclass leaves entry null, the views keep their previous content and
        // updateReadState is not called.
        entry?.let {
            // region KICKER & HEALINE & itemsintro
            with(binding.kicker) {
                text = it.combinedKicker ?: ""
                // Hides the kicker when combinedKicker is null or blank, because a null value was
                // replaced by an empty string above.
                visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
            }
            binding.title.setTextWithHeisePlus(it.title, it.isHeisePlus)
            binding.lead.text = it.text ?: ""
            // endregion

            // region FOOTER
            binding.footerInfo.setEntry(it)
            // endregion

            // region IMAGE
            with(binding.image) {
                if (it.image == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    // Applies the image model's ratio before loading, and requests the image at
                    // this view's contentWidth.
                    setAspectRatio(it.image.ratio)
                    setImage(
                        it.image,
                        imageWidth = contentWidth
                    )
                }
            }
            // endregion

            updateReadState()
        }
    }
}
