/*
 * Runs the app's start-up loading and tracks whether it has finished and whether it succeeded.
 * execute fires four content requests, and each callback goes through handleResource.
 * handleResource either applies the result or records the error, then decreases a shared lock.
 * onUnlock marks the run finished and posts OnAppInitialized with any error message. The
 * meta-information callback also brings the stored channel and category preferences in line with
 * the channels the server reports, while purchase restoration runs alongside on an IO coroutine.
 */
package heise.utils

import com.cleverpush.CleverPush
import com.sourcepoint.cmplibrary.util.SpUtils
import heise.contentManager
import heise.heiseApp
import heise.model.Resource
import heise.preferences
import heise.purchaseManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class Initializer : Lock.OnLockChangedListener {

    enum class Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    var status = Status.PENDING
    var errorMessage: String? = null
    private var loadingLock = Lock()

    init {
        loadingLock.onLockChangedListener = this
    }

    /**
     * True only when the run is FINISHED and no request reported an error, so it stays false while
     * PENDING or RUNNING.
     */
    val isSuccess: Boolean
        get() = status == Status.FINISHED && errorMessage == null

    @Synchronized
    fun execute() {
        status = Status.RUNNING
        errorMessage = null
        // One count for each of the four contentManager requests below, and each handled resource
        // takes one off.
        loadingLock.count = 4

        // A null anywhere along the consent chain, or a null consentedToAny, gives false.
        heiseApp.hasCMPConsent = SpUtils.userConsents(heiseApp).gdpr?.consent?.consentStatus?.let {
            it.consentedToAny ?: false
        } ?: false

        contentManager.getMetaInformation { resource ->
            handleResource(resource) { metaInformation ->
                heiseApp.metaInformation = metaInformation
                sanitizeChannelPreferences()
                sanitizeCategoryPreferences()
            }
        }
        contentManager.getLoginInfo { resource ->
            handleResource(resource) { }
        }
        contentManager.getMyAccount { resource ->
            handleResource(resource) {  }
        }
        contentManager.getIgnoredUsers { resource ->
            handleResource(resource) { }
        }
        // This coroutine is not one of the four counted requests and never decreases the lock.
        CoroutineScope(Dispatchers.IO).launch {
            purchaseManager.restorePurchases()
            contentManager.getPurchaseAssociation(preferences.plenigoToken)
        }
    }

    private fun <T> handleResource(resource: Resource<T>, onSuccess: (value: T) -> Unit) {
        when (resource.status) {
            // A SUCCESS must carry data and an ERROR must carry an error message, otherwise the
            // not-null assertions throw.
            Resource.Status.SUCCESS -> onSuccess(resource.data!!)
            Resource.Status.ERROR -> {
                // A later error overwrites an earlier one, so only the last message reaches
                // OnAppInitialized.
                errorMessage = resource.errorMessage!!
            }
            Resource.Status.LOADING -> {}
            else -> throw IllegalArgumentException()
        }
        // Runs for every handled status, LOADING included.
        loadingLock.decrease()
    }

    private fun sanitizeChannelPreferences() {
        // remove all channel, which are not present in meta information
        val prefsRemovedChannels = preferences.channels.filterKeys { id ->
            heiseApp.metaInformation.channels.containsKey(id)
        }
        preferences.channels = prefsRemovedChannels

        // check if each channel is there, otherwise set it to true.
        val prefsWithAddedChannels = preferences.channels.toMutableMap()
        // For example, stored channels {a, x} with meta channels {a, b} become {a, b=ENABLED}, and
        // a kept channel keeps its stored value.
        heiseApp.metaInformation.channels.forEach { (id, _) ->
            if (!prefsWithAddedChannels.containsKey(id)) {
                prefsWithAddedChannels[id] = Constants.ENABLED
            }
        }
        preferences.channels = prefsWithAddedChannels
    }

    private fun sanitizeCategoryPreferences() {
        // remove all categories, which are not present in meta information.
        val prefsRemovedCategories = preferences.categories.filterKeys { id ->
            heiseApp.metaInformation.channels.containsKey(id)
        }

        // check if each available category is present in category preferences,
        // otherwise add at the end of list in each channel.
        val prefsAddMissingCategories = prefsRemovedCategories.toMutableMap().apply {
            // Keys come from the filter above, so getValue finds each channel, and put only
            // replaces values of keys already present.
            forEach { (channel, categories) ->
                val channelObject = heiseApp.metaInformation.channels.getValue(channel)

                // remove all categories in preferences, which are not currently supported.
                // exclude category with id = overview.
                val categoriesWithoutOutdated = categories.filterNot { (first, _) ->
                    first != Constants.CATEGORY_OVERVIEW_ID && channelObject.categories.none { category ->
                        category.id == first
                    }
                }.toMutableList()

                // For example, stored [(overview,true),(c3,false),(c1,false)] with channel
                // categories [c1, c2] becomes [(overview,true),(c1,false),(c2,true)]: the existing
                // order is kept and new categories are appended enabled.
                channelObject.categories.forEach { category ->
                    if (!categoriesWithoutOutdated.any { it.first == category.id }) {
                        categoriesWithoutOutdated.add(Pair(category.id, true))
                    }
                }

                put(channel, categoriesWithoutOutdated)
            }
        }

        preferences.categories = prefsAddMissingCategories
    }

    /** Runs [block] once start-up has succeeded, as the screens do in onAppInitialized */
    fun safeRun(block: () -> Unit) {
        // When start-up has not succeeded, the block is dropped, not queued.
        if (isSuccess) block()
    }

    /**
     * Leaves the lock count untouched, because execute sets it again.
     */
    fun reset() {
        status = Status.PENDING
        errorMessage = null
    }

    override fun onUnlock() {
        Timber.d("Finished initialization")
        Timber.d("!!!! hasReduceAds: ${heiseApp.hasReduceAds}")
        Timber.d("!!!! hasRemoveAds: ${heiseApp.hasRemoveAds}")
        Timber.d("!!!! hasTrackingConsent: ${CleverPush.getInstance(heiseApp).hasTrackingConsent()}")
        // Set before posting so that subscribers reading isSuccess see the finished status.
        status = Status.FINISHED
        EventBus.getDefault().post(OnAppInitialized(errorMessage))
    }

}
