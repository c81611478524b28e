/*
 * Process-wide state of the app. onCreate stores the Application in heiseApp and builds the
 * preferences, content, initializer and purchase managers that the top-level getters hand to the
 * rest of the code. It then starts the push, tracking, ads and recommendation libraries. The class
 * also keeps session flags that screens read and write: login, purchase, consent and search
 * settings. It holds a notification opened from a push until the main screen consumes it, post
 * ratings in memory only, and read articles in shared preferences.
 */
package heise

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import androidx.core.content.edit
import androidx.lifecycle.ProcessLifecycleOwner
import com.cleverpush.ChannelTopic
import com.cleverpush.CleverPush
import com.google.android.gms.ads.MobileAds
import com.outbrain.OBSDK.Outbrain
import heise.activity.MainActivity
import heise.model.MetaInformation
import heise.model.SearchSort
import heise.model.database.ObjectBox
import heise.model.server.LoginInfo
import heise.remoting.ContentManager
import heise.remoting.PurchaseManager
import heise.utils.AppLifecycleListener
import heise.utils.Initializer
import heise.utils.OnTopicSubscriptionChanged
import heise.utils.Preferences
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import webtrekk.android.sdk.Webtrekk

/**
 * Set in onCreate; reading it or any getter below before then throws
 * UninitializedPropertyAccessException.
 */
lateinit var heiseApp: HOApplication
    private set

val preferences: Preferences
    get() = heiseApp.preferences

val contentManager: ContentManager
    get() = heiseApp.contentManager

val initializer: Initializer
    get() = heiseApp.initializer

val purchaseManager: PurchaseManager
    get() = heiseApp.purchaseManager

class HOApplication : Application() {

    enum class Rating { POSITIVE, NEGATIVE }

    /** A push notification the user opened, waiting for the main screen */
    class PendingNotification(val isChatNotification: Boolean, val url: String)

    lateinit var preferences: Preferences
        private set
    lateinit var contentManager: ContentManager
        private set
    lateinit var initializer: Initializer
        private set
    lateinit var purchaseManager: PurchaseManager
        private set
    lateinit var webtrekk: Webtrekk
        private set

    lateinit var metaInformation: MetaInformation

    var loginInfo = LoginInfo()
    val isLoggedIn: Boolean
        get() = loginInfo.isLoggedIn

    var hasRemoveAds = false
    var hasReduceAds = false
    var isPurchaseAssociated = true
    var isBillingReady = false
    var hasCMPConsent = false
    var hasYouTubeConsent = false

    val hasAdsEnabled: Boolean
        get() = !hasRemoveAds

    /**
     * Tracking needs all three: no remove-ads purchase, consent given and the user's tracking
     * preference on; e.g. a remove-ads purchase turns it off whatever the consent.
     */
    val isTrackingEnabled: Boolean
        get() = !hasRemoveAds && hasCMPConsent && preferences.trackingEnabled

    var searchQuery = ""
    var searchChannel = 0
    var searchSort = SearchSort.RELEVANCE

    var isBottiFragmentInForeground = false

    val outbrainWidgetId = "AR_1"

    var subscriptionTopics: List<ChannelTopic> = listOf(
        ChannelTopic("ho_top_news", "Top-News"),
        ChannelTopic("heiseplus", "heise+"),
    )
        private set

    /**
     * Set by the push callback and cleared by consumeNotification, so each opened notification is
     * handed out once.
     */
    private var pendingNotification: PendingNotification? = null
    /**
     * Kept only in memory, so ratings are lost when the process ends.
     */
    private val postRatings = mutableMapOf<String, Rating>()
    /**
     * Lazy, so the preferences file is opened on first use; entries are keyed by article id, with
     * true meaning read.
     */
    private val readArticles by lazy { getSharedPreferences("read_articles", Context.MODE_PRIVATE) }

    override fun onCreate() {
        super.onCreate()
        heiseApp = this
        // A debug tree is planted only in debuggable builds; otherwise Timber.treeCount stays zero
        // and the guarded logging elsewhere skips building messages.
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) Timber.plant(Timber.DebugTree())

        // Created before initTracking below, which reads preferences through isTrackingEnabled.
        preferences = Preferences(this)
        ObjectBox.init(this)
        contentManager = ContentManager()
        purchaseManager = PurchaseManager(this)
        initializer = Initializer()

        CleverPush.init(this, subscriptionTopics) { isChatNotification, url ->
            pendingNotification = PendingNotification(isChatNotification, url)
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the application
            // context rather than from an activity.
            startActivity(MainActivity.createIntent(this, isChatNotification, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }.setTopicsChangedListener { EventBus.getDefault().post(OnTopicSubscriptionChanged()) }
        webtrekk = Webtrekk(this)
        // Needs webtrekk assigned on the line above, since it sets the opt-in state on it.
        initTracking()
        MobileAds.initialize(this)
        Outbrain.register(this, OUTBRAIN_PARTNER_KEY)
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleListener())
    }

    /** Switches tracking on or off as [isTrackingEnabled] says */
    fun initTracking() {
        webtrekk.setOptIn(isTrackingEnabled)
    }

    fun logout() = contentManager.logout()

    /**
     * Returns the pending notification and clears it; a second call returns null until another
     * push is opened.
     */
    fun consumeNotification(): PendingNotification? = pendingNotification.also { pendingNotification = null }

    fun setArticleRead(articleId: String) = readArticles.edit { putBoolean(articleId, true) }

    fun isArticleRead(articleId: String) = readArticles.getBoolean(articleId, false)

    fun getPostRating(postId: String): Rating? = postRatings[postId]

    fun setPostRating(postId: String, rating: Rating) {
        postRatings[postId] = rating
    }

    companion object {
        private const val OUTBRAIN_PARTNER_KEY = "HEISE_ONLINE_ANDROID"
    }
}
