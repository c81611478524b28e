/*
 * Loads the purchase page through contentManager and the user's purchase state through
 * purchaseManager into two private LiveData values, then merges them into the single
 * purchaseInformation stream that the UI observes. Call init() first, because until both sources
 * have reported, the merged value stays in the loading state. restorePurchase repeats the restore
 * on the IO dispatcher, requests the purchase association for the stored token and records a
 * reminder timestamp. Tracking info and product details are read from whichever page was loaded
 * last.
 */
package heise.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

import heise.contentManager
import heise.preferences
import heise.purchaseManager
import heise.model.PurchasePage
import heise.model.Resource
import heise.model.Trackable
import heise.model.TrackingInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PurchaseViewModel : ViewModel(), Trackable {

    private val _page = MutableLiveData<Resource<PurchasePage>>()
    private val _purchase = MutableLiveData<Resource<Purchase>>()

    val purchaseInformation: MutableLiveData<Resource<Pair<PurchasePage, Purchase?>>>
    val purchasesUpdatedLiveData = purchaseManager.purchasesUpdatedLiveData

    init {
        // The mediator recomputes on every change of either source, so observers only ever see the
        // combined state and never one source on its own.
        purchaseInformation = MediatorLiveData<Resource<Pair<PurchasePage, Purchase?>>>().apply {
            addSource(_page) { updateValue() }
            addSource(_purchase) { updateValue() }
        }
    }

    // combines the page and purchase states: loading while either loads, error if either failed
    private fun MediatorLiveData<Resource<Pair<PurchasePage, Purchase?>>>.updateValue() {
        // A source with no value yet counts as loading. For example, if the page has succeeded but
        // the purchase is still unset, the result is loading.
        val pageStatus = _page.value?.status ?: Resource.Status.LOADING
        val purchaseStatus = _purchase.value?.status ?: Resource.Status.LOADING
        value = if (pageStatus == Resource.Status.LOADING || purchaseStatus == Resource.Status.LOADING) {
            Resource.loading()
        } else if (pageStatus == Resource.Status.ERROR || purchaseStatus == Resource.Status.ERROR) {
            // If both sources failed, the purchase message is used. requireNotNull throws if
            // neither resource carries a message.
            Resource.error(requireNotNull(_purchase.value?.errorMessage ?: _page.value?.errorMessage))
        } else {
            // The page data must be present here, while the purchase may be null when nothing was
            // bought or restored.
            Resource.success(Pair(requireNotNull(_page.value?.data), _purchase.value?.data))
        }
    }

    fun init() {
        // start loading the purchase page
        _page.value = Resource.loading()
        contentManager.getPurchasePage { _page.value = it }

        // display the loading indicator and try to restore existing purchases
        _purchase.value = Resource.loading()
        // viewModelScope resumes on the main thread, so assigning the value after withContext
        // happens on the thread LiveData expects.
        viewModelScope.launch {
            _purchase.value = withContext(Dispatchers.IO) { purchaseManager.restorePurchases() }
        }
    }

    fun restorePurchase() {
        _purchase.value = Resource.loading()
        viewModelScope.launch {
            _purchase.value = withContext(Dispatchers.IO) {
                val purchase = purchaseManager.restorePurchases()
                // These calls run inside the same IO block, so the loading state lasts until the
                // association call and the timestamp write have finished as well.
                contentManager.getPurchaseAssociation(preferences.plenigoToken)
                preferences.associationReminder = System.currentTimeMillis()
                purchase
            }
        }
    }

    /**
     * Once a purchase exists, the page's success section supplies the tracking info, otherwise its
     * offer section does. The result is null while the page has not loaded.
     */
    override val trackingInfo get() = if (_purchase.value?.data != null) {
        _page.value?.data?.success?.trackingInfo
    } else {
        _page.value?.data?.offer?.trackingInfo
    }

    fun getProductDetails(purchase: Purchase) =
        _page.value?.data?.productDetails?.firstOrNull { it.productId == purchase.products.first() }

    companion object {
        /**
         * The instance is scoped to the activity, so all of its fragments share one instance.
         */
        fun create(activity: FragmentActivity): PurchaseViewModel =
            ViewModelProvider(activity)[PurchaseViewModel::class.java]
    }
}
