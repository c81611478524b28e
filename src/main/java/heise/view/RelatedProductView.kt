/*
 * Shows one related product as a card with an image, a title and a price button that opens the
 * product link outside the app. All three constructors inflate the same layout and apply the card
 * background. setProduct binds every field, so calling it again fully rebinds the card.
 */
package heise.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ViewRelatedProductBinding
import heise.extension.setImage
import heise.model.RelatedProduct
import heise.utils.openExternalLink

class RelatedProductView : FrameLayout {

    private lateinit var binding: ViewRelatedProductBinding

    constructor(context: Context) : super(context) {
        binding = ViewRelatedProductBinding
            .inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        setBackgroundResource(R.drawable.card_background)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewRelatedProductBinding
            .inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        setBackgroundResource(R.drawable.card_background)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ViewRelatedProductBinding
            .inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        setBackgroundResource(R.drawable.card_background)
    }

    fun setProduct(product: RelatedProduct) {
        binding.image.setImage(product.image)
        binding.title.text = product.title
        // A null price shows a fixed no-price string. Otherwise the price is passed as the format
        // argument of the price string resource.
        binding.priceButton.text = if (product.price == null)
            context.getString(R.string.price_widget_no_price)
        else
            context.getString(R.string.price_widget_price, product.price)
        // The button opens product.link.url whether or not a price is shown.
        binding.priceButton.setOnClickListener { openExternalLink(context, product.link.url) }
    }

}
