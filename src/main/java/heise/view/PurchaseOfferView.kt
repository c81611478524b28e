/*
 * An Android card view that shows one subscription offer from Google Play Billing product details:
 * a title, an optional discount badge, a description and a buy button labelled from the offer's
 * pricing phases. Callers register a click listener and call setOffer with the offer and the full
 * list of loaded products. The view matches the offer to its product by id and hands that product
 * back when the button is tapped. The discount compares each product's price, scaled to one year,
 * with the most expensive product in the list, using billing periods parsed as ISO-8601 with
 * java.time.Period.
 */
package heise.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.android.billingclient.api.ProductDetails.RecurrenceMode
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ViewPurchaseOfferBinding
import heise.extension.getRecurringPricingPhase
import heise.extension.getString
import heise.model.PurchaseContentOffer
import java.time.Period
import kotlin.math.floor

class PurchaseOfferView : FrameLayout {

    /**
     * Each of the three constructors inflates the same layout into this view and sets the same
     * background, so every later method can rely on the binding.
     */
    private lateinit var binding: ViewPurchaseOfferBinding

    /**
     * Read only when the button is tapped, so a listener set after setOffer is still used; while
     * it is null, taps do nothing.
     */
    private var onPurchaseClickListener: ((ProductDetails) -> Unit)? = null

    constructor(context: Context) :
            super(context) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewPurchaseOfferBinding.inflate(inflater, this)
        setBackgroundResource(R.drawable.purchase_offer_background)
    }

    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewPurchaseOfferBinding.inflate(inflater, this)
        setBackgroundResource(R.drawable.purchase_offer_background)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewPurchaseOfferBinding.inflate(inflater, this)
        setBackgroundResource(R.drawable.purchase_offer_background)
    }

    fun setOnPurchaseClickListener(listener: (ProductDetails) -> Unit) {
        onPurchaseClickListener = listener
    }

    fun setOffer(offer: PurchaseContentOffer, productDetails: List<ProductDetails>) {
        // first throws NoSuchElementException when no product has the offer's id, so the list must
        // contain the matching product.
        val productDetail = productDetails.first {
            it.productId == offer.productId
        }
        val offerDetails =
            productDetail.subscriptionOfferDetails ?: return
        // The result is -1 when a price cannot be normalised and 0 for the most expensive product;
        // in both cases the badge is hidden.
        val discount = getDiscount(offer, productDetails)
        binding.title.text = offer.title
        if (discount > 0) {
            binding.discount.text = getString(R.string.purchase_offer_discount, discount)
        } else {
            binding.discount.visibility = GONE
        }
        binding.description.text = offer.description
        // Only the product's first subscription offer decides the button label.
        binding.button.text = getButtonLabel(offerDetails.first())
        binding.button.setOnClickListener {
            onPurchaseClickListener?.invoke(productDetail)
        }
    }

    // Percentage saved compared to the product with the highest yearly price
    private fun getDiscount(
        offer: PurchaseContentOffer,
        productDetails: List<ProductDetails>
    ): Int {
        val productDetail = productDetails.first {
            it.productId == offer.productId
        }
        // -1 marks a product with no recurring phase or with a period that has no positive unit.
        val normalizedPricePhase = productDetail.getRecurringPricingPhase() ?: return -1
        val normalizedPrice = getNormalizedPrice(normalizedPricePhase) ?: return -1
        // Products without a usable price score -1, so they only win if no product has one; the
        // list cannot be empty because it contains productDetail.
        val mostExpensiveProduct =
            productDetails.maxBy {
                it.getRecurringPricingPhase()?.let { phase -> getNormalizedPrice(phase) } ?: -1L
            }
        val maxNormalizedPricePhase = mostExpensiveProduct.getRecurringPricingPhase() ?: return -1
        val maxNormalizedPrice = getNormalizedPrice(maxNormalizedPricePhase) ?: return -1
        // When several products share the top price, the one maxBy picks gets 0 here, and the
        // others also get 0 from the formula because the difference is zero.
        return if (productDetail.productId == mostExpensiveProduct.productId) {
            0
        } else {
            // For example, 5,000,000 micros per month normalises to 60,000,000 a year; against
            // that maximum, a yearly price of 48,000,000 gives 12,000,000 × 100 / 60,000,000 = 20,
            // and floor turns 19.9 into 19.
            floor((((maxNormalizedPrice - normalizedPrice) * 100).toFloat() / maxNormalizedPrice.toFloat()).toDouble()).toFloat()
                .toInt()
        }
    }

    private fun getButtonLabel(offerDetails: ProductDetails.SubscriptionOfferDetails): String {
        // One phase is a plain regular price, two phases are an introductory price followed by a
        // regular price, and any other count uses the fallback text.
        return when (getPricingPhaseList(offerDetails).size) {
            1 -> {
                val pricingPhase = getPricingPhaseList(offerDetails).first()
                val formattedPrice = pricingPhase.formattedPrice
                val formattedPeriod = getFormattedPerPeriod(pricingPhase)
                // Both parts must be present; a period with no positive unit, such as P0D, yields
                // null and so the fallback text.
                if (formattedPrice.isNotEmpty() && !formattedPeriod.isNullOrEmpty()) {
                    getString(
                        R.string.purchase_offer_regular_price,
                        formattedPrice,
                        formattedPeriod
                    )
                } else {
                    getString(R.string.purchase_offer_fallback_price)
                }
            }
            2 -> {
                // The two-phase case needs exactly one finite intro phase and one infinite regular
                // phase; two finite phases, for example, fall through to the fallback.
                val introPhase = getPricingPhaseList(offerDetails).firstOrNull { phase ->
                    phase.recurrenceMode == RecurrenceMode.FINITE_RECURRING
                }
                val regularPhase = getPricingPhaseList(offerDetails).firstOrNull { phase ->
                    phase.recurrenceMode == RecurrenceMode.INFINITE_RECURRING
                }
                if (introPhase != null && regularPhase != null) {
                    val introPrice = introPhase.formattedPrice
                    val introPeriod = getFormattedPeriod(introPhase)
                    val regularPrice = regularPhase.formattedPrice
                    val regularPeriod = getFormattedPerPeriod(regularPhase)
                    if (introPrice.isNotEmpty() && !introPeriod.isNullOrEmpty() && regularPrice.isNotEmpty() && !regularPeriod.isNullOrEmpty()) {
                        // The arguments go in the order intro period, intro price, regular price,
                        // regular per-period text, which the string resource's placeholders must
                        // follow.
                        getString(
                            R.string.purchase_offer_introduction_price,
                            introPeriod,
                            introPrice,
                            regularPrice,
                            regularPeriod
                        )
                    } else {
                        getString(R.string.purchase_offer_fallback_price)
                    }
                } else {
                    getString(R.string.purchase_offer_fallback_price)
                }
            }
            else -> {
                getString(R.string.purchase_offer_fallback_price)
            }
        }
    }

    private fun getPricingPhaseList(offerDetails: SubscriptionOfferDetails) = offerDetails.pricingPhases.pricingPhaseList

    private fun getFormattedPerPeriod(pricingPhase: PricingPhase): String? {
        // Period.parse stores weeks as days (P1W becomes 7 days), which is why the weeks branch
        // tests for divisibility by 7; malformed text throws DateTimeParseException.
        val period = Period.parse(pricingPhase.billingPeriod)
        // Only the largest unit is used, so P1Y6M is shown as one year.
        return if (period.years > 0) {
            resources.getQuantityString(
                R.plurals.purchase_offer_per_years,
                period.years, period.years
            )
        } else if (period.months > 0) {
            resources.getQuantityString(
                R.plurals.purchase_offer_per_month,
                period.months, period.months
            )
        } else if (period.days > 0 && period.days % 7 == 0) {
            resources.getQuantityString(
                R.plurals.purchase_offer_per_weeks,
                period.days / 7, period.days / 7
            )
        } else if (period.days > 0) {
            resources.getQuantityString(
                R.plurals.purchase_offer_per_days,
                period.days, period.days
            )
        } else {
            null
        }
    }

    /**
     * Uses the same unit choice as getFormattedPerPeriod but different plural resources, and here
     * it gives the length of the introductory phase.
     */
    private fun getFormattedPeriod(pricingPhase: PricingPhase): String? {
        val period = Period.parse(pricingPhase.billingPeriod)
        return if (period.years > 0) {
            resources.getQuantityString(R.plurals.purchase_offer_years, period.years, period.years)
        } else if (period.months > 0) {
            resources.getQuantityString(R.plurals.purchase_offer_month, period.months, period.months)
        } else if (period.days > 0 && period.days % 7 == 0) {
            resources.getQuantityString(
                R.plurals.purchase_offer_weeks,
                period.days / 7, period.days / 7
            )
        } else if (period.days > 0) {
            resources.getQuantityString(R.plurals.purchase_offer_days, period.days, period.days)
        } else {
            null
        }
    }

    // Price in micros scaled to a yearly basis
    private fun getNormalizedPrice(
        pricingPhase: PricingPhase
    ) : Long? {
        // For example, P3M at 15,000,000 micros gives 5,000,000 × 12 = 60,000,000, and P2Y halves
        // the price; the division is integer division and truncates, and only the largest unit
        // counts.
        val period = Period.parse(pricingPhase.billingPeriod)
        return if (period.years > 0) {
            pricingPhase.priceAmountMicros / period.years
        } else if (period.months > 0) {
            (pricingPhase.priceAmountMicros / period.months) * 12
        } else if (period.days > 0) {
            (pricingPhase.priceAmountMicros / period.days) * 365
        } else {
            // getDiscount turns this null into -1.
            null
        }
    }
}
