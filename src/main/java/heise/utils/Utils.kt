/*
 * Gathers app-wide helpers for opening links in Custom Tabs or a mail app, hiding the soft
 * keyboard, building notification settings intents and sending Webtrekk tracking calls. Links flow
 * from the String overloads, which may append tracking query parameters when tracking is enabled,
 * down to the Uri overload that launches the tab. Page tracking goes through TrackingInfo.track,
 * which shares the file-level lastTrackingCall with isDuplicate to drop repeated calls. Topic,
 * bookmark and purchase events build their own parameter maps and send them straight to the
 * tracker without that duplicate check.
 */
package heise.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import de.fenlenex.android.heiseonlineapp.R
import heise.extension.getRecurringPricingPhase
import heise.heiseApp
import heise.model.ContentPage
import heise.model.StreamEntry
import heise.model.Topic
import heise.model.Trackable
import heise.model.TrackingInfo
import heise.model.database.Bookmark
import heise.model.database.MyTopic
import timber.log.Timber
import webtrekk.android.sdk.ParamType
import webtrekk.android.sdk.events.eventParams.ECommerceParameters

private const val PARAM_ACTION_NAME = "ct"

private const val HEISE_HOST_PART = "heise"
private const val HEISE_TECHSTAGE_PART = "techstage"
private const val QUERY_CAMPAIGN = "wt_mc"
private const val QUERY_EVER_ID = "wt_eid"
private const val QUERY_TIMESTAMP = "wt_t"

/**
 * Index suffixes that are appended to a ParamType value to form a parameter key, for example
 * EVENT_PARAM.value + ACTION_INDEX_14.
 */
private const val CATEGORY_INDEX_1 = "1"
private const val CATEGORY_INDEX_2 = "2"
private const val PAGE_INDEX_1 = "1"
private const val PAGE_INDEX_2 = "2"
private const val PAGE_INDEX_3 = "3"
private const val PAGE_INDEX_4 = "4"
private const val PAGE_INDEX_5 = "5"
private const val PAGE_INDEX_9 = "9"
private const val PAGE_INDEX_10 = "10"
private const val PAGE_INDEX_17 = "17"
private const val PAGE_INDEX_32 = "32"
private const val SESSION_INDEX_1 = "1"
private const val ACTION_INDEX_14 = "14"
private const val ACTION_INDEX_15 = "15"
private const val ACTION_INDEX_16 = "16"
private const val ACTION_INDEX_17 = "17"
private const val ECOMERCE_INDEX_2 = "2"

private const val TRACKING_THRESHOLD = 500
/**
 * Holds the time and IVW category of the last page call that was not dropped as a duplicate. Its
 * initial timestamp of 0 lies far more than TRACKING_THRESHOLD in the past, so the first call is
 * never a duplicate.
 */
var lastTrackingCall: Pair<Long, String> = 0L to ""

fun openExternalHeisePlusLink(context: Context, url: String) {
    if (heiseApp.isTrackingEnabled) {
        // Adds the campaign parameter and then hands the result to the String overload of
        // openExternalLink, which may append the ever ID and timestamp as well.
        val finalUrl = Uri.parse(url).buildUpon()
            .appendQueryParameter(QUERY_CAMPAIGN, heiseApp.metaInformation.webtrekkCampaign)
            .toString()
        openExternalLink(context, finalUrl)
    } else {
        openExternalLink(context, url)
    }
}

fun openExternalLink(context: Context, url: String) {
    val uri = Uri.parse(url)
    if (heiseApp.isTrackingEnabled) {
        val host = uri.host
        // This is a substring test on the host, so any host containing either part gets the ever
        // ID and current timestamp appended.
        if (host != null && (host.contains(HEISE_HOST_PART) || host.contains(HEISE_TECHSTAGE_PART))) {
            val finalUrl = uri.buildUpon()
                .appendQueryParameter(QUERY_EVER_ID, heiseApp.webtrekk.getEverId())
                .appendQueryParameter(QUERY_TIMESTAMP, System.currentTimeMillis().toString())
                .build()
            openExternalLink(context, finalUrl)
        } else {
            openExternalLink(context, uri)
        }
    } else {
        openExternalLink(context, uri)
    }
}

fun openExternalLink(context: Context, uri: Uri) {
    // Any failure to build or launch the tab is logged as a warning and swallowed, so callers get
    // no signal that nothing opened.
    try {
        val builder = CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(context, R.color.primary))
            .setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
            .setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            .setCloseButtonIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_back))
            .setShowTitle(true)
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(context, uri)
    } catch (e: Exception) {
        Timber.w(e)
    }
}

fun openMailApp(ctx: Context, url: String) {
    // The url is used as the intent data as given, so it has to carry its own scheme for a SENDTO
    // handler to match.
    val intent = Intent(Intent.ACTION_SENDTO).apply {
        data = Uri.parse(url)
    }
    try {
        ContextCompat.startActivity(ctx, intent, null)
    } catch (e: Exception) {
        Timber.w(e)
    }
}

fun getAbsoluteUrl(url: String): String {
    val trimmedUrl = url.trim()
    // A URI counts as absolute when it has a scheme. A trimmed relative path such as "/a/b" gets
    // the fixed site prefix put in front of it.
    if (Uri.parse(trimmedUrl).isAbsolute) {
        return trimmedUrl
    }
    return "https://www.fenlenex.de" + trimmedUrl
}

/**
 * Without a distinct JVM name, this extension would compile to the same static signature (Context,
 * String) as the top-level function it calls, and the two would clash.
 */
@JvmName("openExternalHeisePlusLinkFrom")
fun Context.openExternalHeisePlusLink(url: String) = openExternalHeisePlusLink(this, url)

@JvmName("openExternalLinkFrom")
fun Context.openExternalLink(url: String) = openExternalLink(this, url)

@JvmName("hideKeyboardOf")
fun Activity.hideKeyboard() = hideKeyboard(this)

fun hideKeyboard(view: View) {
    val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Uses the window token of the activity's content view and HIDE_NOT_ALWAYS, whereas the View
 * overload passes flag 0.
 */
fun hideKeyboard(activity: Activity) {
    val inputMethodManager = activity.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(activity.findViewById<View>(android.R.id.content).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

/**
 * Returns null when there is no trackingInfo. Otherwise a non-empty internalSearch is written into
 * the info's webtrekkParam under "is" before the page call.
 */
fun Trackable.track(isRefresh: Boolean = false): Unit? = trackingInfo?.let {
    if (!internalSearch.isNullOrEmpty()) {
        it.webtrekkParam["is"] = internalSearch ?: ""
    }
    it.track(isRefresh)
}

fun TrackingInfo.track(isRefresh: Boolean = false) {
    if (heiseApp.isTrackingEnabled) {
        // lastTrackingCall is updated only for calls that pass this check, so the threshold is
        // measured from the last call that was not dropped. It is updated even when the content ID
        // is empty, so such a call still suppresses the same category for the next
        // TRACKING_THRESHOLD milliseconds.
        if (!isDuplicate(this)) {
            if (webtrekkContentId.isNotEmpty()) {
                heiseApp.webtrekk.trackCustomPage(webtrekkContentId, webtrekkParam)
            }
            lastTrackingCall = System.currentTimeMillis() to ivwCategory
        }
    }
}

fun trackTopicEvent(action: EventAction, trackable: Trackable, topics: List<MyTopic>) {
    // Titles are joined with ";", so the topics "A" and "B" give "A;B" and an empty list gives an
    // empty string.
    trackTopicEvent(action, trackable, "themenliste", topics.joinToString(";") { it.title })
}

fun trackTopicEvent(action: EventAction, trackable: Trackable, location: String, topic: Topic) {
    trackTopicEvent(action, trackable, location, topic.title)
}

/**
 * Sends the event only when tracking is on, the trackable has trackingInfo and that info has a
 * content ID. Any action other than ADD is reported as "delete".
 */
private fun trackTopicEvent(action: EventAction, trackable: Trackable, location: String, title: String) {
    if (heiseApp.isTrackingEnabled) {
        trackable.trackingInfo?.let {
            if (it.webtrekkContentId.isNotEmpty()) {
                val params = mutableMapOf<String, String>()

                params[PARAM_ACTION_NAME] = "app.meine-themen"
                params[ParamType.EVENT_PARAM.value + ACTION_INDEX_14] = "ho-android-app.meine-themen"
                params[ParamType.EVENT_PARAM.value + ACTION_INDEX_15] = location
                params[ParamType.EVENT_PARAM.value + ACTION_INDEX_16] =
                    if (action == EventAction.ADD) "mark" else "delete"
                params[ParamType.EVENT_PARAM.value + ACTION_INDEX_17] = title

                heiseApp.webtrekk.trackCustomPage(it.webtrekkContentId, params)
            }
        }
    }
}

fun trackBookmarkEvent(action: EventAction, trackable: Trackable, bookmark: Bookmark) {
    trackBookmarkEvent(action, trackable, "lesezeichenliste", bookmark.articleId)
}

fun trackBookmarkEvent(action: EventAction, trackable: Trackable, entry: StreamEntry) {
    trackBookmarkEvent(
        action,
        trackable,
        "anrissliste",
        if (entry.isRandomId) entry.title else "${entry.id}: ${entry.title}"
    )
}

fun trackBookmarkEvent(action: EventAction, trackable: Trackable, contentPage: ContentPage) {
    trackBookmarkEvent(
        action,
        trackable,
        "header",
        if (contentPage.isRandomId) contentPage.title else "${contentPage.id}: ${contentPage.title}"
    )
}

/**
 * Uses the same gating and event keys as trackTopicEvent, but with the bookmark action name and
 * category values.
 */
private fun trackBookmarkEvent(action: EventAction, trackable: Trackable, location: String, combinedTitle: String) {
    if (heiseApp.isTrackingEnabled) {
        trackable.trackingInfo?.let {
            if (it.webtrekkContentId.isNotEmpty()) {
                val params = mutableMapOf<String, String>()

                params[PARAM_ACTION_NAME] = "app.lesezeichen"
                params[ParamType.EVENT_PARAM.value + ACTION_INDEX_14] = "ho-android-app.lesezeichen"
                params[ParamType.EVENT_PARAM.value + ACTION_INDEX_15] = location
                params[ParamType.EVENT_PARAM.value + ACTION_INDEX_16] =
                    if (action == EventAction.ADD) "mark" else "delete"
                params[ParamType.EVENT_PARAM.value + ACTION_INDEX_17] = combinedTitle

                heiseApp.webtrekk.trackCustomPage(it.webtrekkContentId, params)
            }
        }
    }
}

fun trackPurchase(purchase: Purchase, details: ProductDetails, referrerUrl: String) {
    if (!heiseApp.isTrackingEnabled) return

    val params = mutableMapOf<String, String>()

    details.getRecurringPricingPhase()?.let {
        // The price is converted from micros, so 4_990_000 becomes 4.99. The order value and cost
        // are both set from the recurring pricing phase, and none of the three keys is set when
        // there is no such phase.
        params["ov"] = (it.priceAmountMicros / 1_000_000f).toString()
        params["cr"] = it.priceCurrencyCode
        params["co"] = (it.priceAmountMicros / 1_000_000f).toString()
    }
    params["oi"] = purchase.orderId ?: ""
    params["ba"] = details.productId
    params["qn"] = "1"
    // For any other product ID, ca1 stays unset.
    when (details.productId) {
        "de.fenlenex.ho.heiseplus_monatsabo" -> params["ca1"] = "heiseplus-abo-iap-monatsabo"
        "de.fenlenex.ho.heiseplus_jahresabo" -> params["ca1"] = "heiseplus-abo-iap-jahresabo"
    }
    params["ca2"] = "heiseplus"
    params["st"] = ECommerceParameters.Status.PURCHASED.value

    params[ParamType.PAGE_CATEGORY.value + PAGE_INDEX_1] = "android-app.fenlenex.de"
    params[ParamType.PAGE_CATEGORY.value + PAGE_INDEX_2] = "plus"
    params[ParamType.PAGE_CATEGORY.value + PAGE_INDEX_3] = "confirm"
    params[ParamType.PAGE_CATEGORY.value + PAGE_INDEX_4] = "heiseplus"
    params[ParamType.PAGE_CATEGORY.value + PAGE_INDEX_5] = "iap"
    params[ParamType.PAGE_CATEGORY.value + PAGE_INDEX_9] = "confirm"
    params[ParamType.PAGE_CATEGORY.value + PAGE_INDEX_10] = "confirm"

    params[ParamType.PAGE_PARAM.value + PAGE_INDEX_17] = "app"

    // The referrer URL is sent twice, once as a page parameter and once as an e-commerce
    // parameter.
    params[ParamType.PAGE_PARAM.value + PAGE_INDEX_32] = referrerUrl
    params[ParamType.ECOMMERCE_PARAM.value + ECOMERCE_INDEX_2] = referrerUrl

    heiseApp.webtrekk.trackCustomPage("android-app.heise.de.iap.heiseplus.confirm", params)
}

/*
 * A tracking call counts as a duplicate if it has the same IVW category as the last one
 * and follows it within TRACKING_THRESHOLD milliseconds.
 */
private fun isDuplicate(trackingInfo: TrackingInfo): Boolean {
    val (timestamp, category) = lastTrackingCall
    // Example: if the last call was at 10_000 ms with category "x", a call with "x" at 10_300 is
    // dropped because 300 < 500. A call at 10_600, or one with another category, is tracked.
    return trackingInfo.ivwCategory == category && System.currentTimeMillis() - timestamp < TRACKING_THRESHOLD
}

fun getNotificationSettingsIntent(context: Context): Intent {
    val intent = Intent()
    // Both branches set the same action. Only the extras differ: the platform package extra on O
    // and above, and the "app_package" and "app_uid" extras below it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
    } else {
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra("app_package", context.packageName)
        intent.putExtra("app_uid", context.applicationInfo.uid)
    }
    return intent
}

fun getNotificationChannelsIntent(context: Context): Intent {
    // On O and above this opens the settings of the channel with the ID "default". Older versions
    // fall back to the app-wide notification settings intent.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Intent().apply {
            action = Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            putExtra(Settings.EXTRA_CHANNEL_ID, "default")
        }
    } else {
        getNotificationSettingsIntent(context)
    }
}
