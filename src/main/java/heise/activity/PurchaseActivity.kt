/*
 * Purchase screen. Once the app is initialized, it loads the page information through the view
 * model, shows loading or error in its loading view, and builds the page with one view per content
 * entry. Paragraphs become styled HTML text, images become image views, offers become offer views
 * that launch the billing flow, and buttons open links inside or outside the app. Purchase updates
 * are watched too: the first completed purchase is tracked and followed by a restore through the
 * model.
 */
package heise.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.android.billingclient.api.Purchase
import de.fenlenex.android.heiseonlineapp.R
import heise.extension.dimen
import heise.extension.setImage
import heise.extension.stringExtra
import heise.initializer
import heise.model.Link
import heise.model.ParagraphAlign
import heise.model.ParagraphSize
import heise.model.ParagraphStyle
import heise.model.PurchaseContentButton
import heise.model.PurchaseContentEntry
import heise.model.PurchaseContentImage
import heise.model.PurchaseContentOffer
import heise.model.PurchaseContentParagraph
import heise.model.PurchasePage
import heise.model.Resource
import heise.purchaseManager
import heise.utils.openExternalLink
import heise.utils.track
import heise.utils.trackPurchase
import heise.view.InitLoadingView
import heise.view.PurchaseOfferView
import heise.viewmodel.PurchaseViewModel

/**
 * The heise+ offer, bought through Google Play; after a purchase (validated by the server) the success page.
 * Started for result from a paywalled article, which reloads when this screen is left.
 */
class PurchaseActivity : BasicActivity() {

    companion object {
        private const val EXTRA_ARTICLE_URL = "articleUrl"
        private const val HVIAP_SCHEME = "hviap-ho"
        private const val LOGIN_PATH = "login"

        fun createIntent(context: Context, articleUrl: String) = Intent(context, PurchaseActivity::class.java).apply {
            putExtra(EXTRA_ARTICLE_URL, articleUrl)
        }
    }

    /**
     * Read from the extra that createIntent sets, and passed along when a purchase is tracked.
     */
    private val articleUrl by stringExtra(EXTRA_ARTICLE_URL)

    private lateinit var model: PurchaseViewModel
    private lateinit var content: LinearLayout
    private lateinit var loadingView: InitLoadingView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase)
        content = findViewById(R.id.purchase_content)
        loadingView = findViewById(R.id.loading_view)

        initActionBar(findViewById<Toolbar>(R.id.toolbar))
        setActionBarTitle(getString(R.string.purchase_title))

        model = PurchaseViewModel.create(this)

        // When the initializer has already succeeded, BasicActivity does not wait for the event,
        // so the screen starts itself here; otherwise BasicActivity calls onAppInitialized after
        // the event.
        if (initializer.isSuccess)
            onAppInitialized()
    }

    override fun onAppInitialized() {
        // The retry action of the error state loads the page information again.
        loadingView.init(R.string.loading_purchase_page, R.string.loading_error) { model.init() }
        model.purchaseInformation.observe(this) { resource ->
            when (resource?.status) {
                Resource.Status.SUCCESS -> {
                    loadingView.setLoading(false)
                    // The data is a pair of the page and the current purchase, which may be null.
                    resource.data?.let { (page, purchase) -> bindPage(page, purchase) }
                }
                Resource.Status.ERROR -> loadingView.setError(resource.errorMessage)
                else -> loadingView.setLoading(true)
            }
        }

        // the purchases of an earlier screen are not this screen's
        val handledPurchases = model.purchasesUpdatedLiveData.value
        // LiveData hands its current value to a new observer at once; comparing by identity with
        // the value taken just before skips that replay and reacts only to later updates.
        model.purchasesUpdatedLiveData.observe(this) { purchases ->
            if (purchases !== handledPurchases) onPurchasesUpdated(purchases)
        }

        // Skips the load when the model already holds page information.
        if (model.purchaseInformation.value == null) model.init()
    }

    private fun onPurchasesUpdated(purchases: List<Purchase>?) {
        // Only a purchase in state PURCHASED counts; pending purchases and a null or empty list
        // end here with no tracking or restore.
        val purchase = purchases?.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED } ?: return
        // Tracking is skipped when the model has no product details for the purchase; the restore
        // below runs either way.
        model.getProductDetails(purchase)?.let { trackPurchase(purchase, it, articleUrl) }
        // validates the purchase with the server, which gives the token that unlocks heise+
        model.restorePurchase()
    }

    private fun bindPage(page: PurchasePage, purchase: Purchase?) {
        // RESULT_OK tells the article that started this screen that a purchase exists; without one
        // the result is left unchanged.
        if (purchase != null) setResult(Activity.RESULT_OK)
        val information = if (purchase != null) page.success else page.offer
        // Cleared first so that a repeated SUCCESS update replaces the page instead of adding to
        // it.
        content.removeAllViews()
        information.entries.forEach { content.addView(createEntryView(it, page)) }
        // Runs on every bind, so a page bound again after a purchase is tracked again.
        model.track()
    }

    private fun createEntryView(entry: PurchaseContentEntry, page: PurchasePage): View = when (entry) {
        is PurchaseContentParagraph -> TextView(this).apply {
            text = Html.fromHtml(entry.text, Html.FROM_HTML_MODE_LEGACY)
            movementMethod = LinkMovementMethod.getInstance()
            // Sizes are in sp, so they follow the font scale, including the one BasicActivity
            // applies from the font size setting.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, when (entry.size) {
                ParagraphSize.SMALL -> 13f
                ParagraphSize.MEDIUM -> 16f
                ParagraphSize.LARGE -> 22f
            })
            gravity = when (entry.align) {
                ParagraphAlign.LEFT -> Gravity.START
                ParagraphAlign.CENTER -> Gravity.CENTER_HORIZONTAL
                ParagraphAlign.RIGHT -> Gravity.END
            }
            if (entry.style == ParagraphStyle.BOLD) setTypeface(typeface, Typeface.BOLD)
            // Paragraphs are spaced by bottom padding; setting noMarginBottom leaves it out so the
            // next entry follows directly.
            if (!entry.noMarginBottom) setPadding(0, 0, 0, dimen(R.dimen.default_wide_vertical_margin))
        }
        is PurchaseContentImage -> ImageView(this).apply {
            adjustViewBounds = true
            setImage(entry.image)
        }
        is PurchaseContentOffer -> PurchaseOfferView(this).apply {
            // Offers receive the page's product details, and a tap launches the billing flow with
            // the chosen product.
            setOffer(entry, page.productDetails)
            setOnPurchaseClickListener { productDetails ->
                purchaseManager.launchBillingFlow(this@PurchaseActivity, productDetails)
            }
        }
        is PurchaseContentButton -> Button(this).apply {
            text = entry.label
            setOnClickListener { openLink(entry.url) }
        }
    }.apply {
        // Each entry view fills the width and wraps its height in the vertical content list.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    private fun openLink(link: Link) {
        val uri = Uri.parse(link.url)
        when {
            uri.scheme == HVIAP_SCHEME && uri.host == LOGIN_PATH -> startActivity(LoginActivity.createIntent(this))
            // Internal links open the stream or article screen; every other link, including
            // internal ones of other content types, opens outside the app.
            link.type == Link.Type.INTERNAL && link.contentType == Link.ContentType.STREAM ->
                startActivity(StreamActivity.createIntent(this, link.url))
            link.type == Link.Type.INTERNAL && link.contentType == Link.ContentType.CONTENT ->
                startActivity(ArticleActivity.createIntent(this, link.url))
            else -> openExternalLink(this, link.url)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_purchase_activity, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressedDispatcher.onBackPressed()
            true
        }
        R.id.menu_restore_purchases -> {
            // Restoring needs the initialized app; before that the item does nothing but still
            // counts as handled.
            if (initializer.isSuccess) model.restorePurchase()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
