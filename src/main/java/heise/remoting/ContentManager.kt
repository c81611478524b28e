/*
 * Acts as the layer between UI callers and the network: most public methods start a coroutine on
 * the main dispatcher and hand the callback, this manager and their arguments to a separate
 * closure object that does the work. The closures get this manager, so they can reach the shared
 * webservice and the internal helpers here, which map attempt results to Resource values or cause
 * side effects. Login, ad and purchase flags live on heiseApp and are written by logout,
 * getLoginInfo and the purchase-association methods. Recommendations come from the Outbrain SDK
 * rather than from webservice, and channel logos are cached as files.
 */
package heise.remoting

import com.outbrain.OBSDK.Entities.OBRecommendationsResponse
import com.outbrain.OBSDK.FetchRecommendations.OBRequest
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener
import com.outbrain.OBSDK.Outbrain
import de.fenlenex.android.heiseonlineapp.R
import heise.HOApplication
import heise.heiseApp
import heise.model.Channel
import heise.model.ContentPage
import heise.model.FeedbackLink
import heise.model.ForumInfo
import heise.model.ForumInteractions
import heise.model.ForumPage
import heise.model.ForumPost
import heise.model.LoginPage
import heise.model.MetaInformation
import heise.model.PostAttempt
import heise.model.PostPage
import heise.model.PurchasePage
import heise.model.RateAttempt
import heise.model.Recommendation
import heise.model.Resource
import heise.model.Response
import heise.model.SlideshowPage
import heise.model.StreamPage
import heise.model.Topic
import heise.model.TrackingInfo
import heise.model.server.LoginInfo
import heise.model.server.MyAccount
import heise.preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Cookie
import java.io.File

class ContentManager {

    /**
     * The single WebService used for every request this manager makes; logout and getCookies go
     * through it as well, so cookie state is read from this one instance.
     */
    internal val webservice = WebService()

    init {
        // Runs each time a manager is built; mkdirs also creates missing parent folders and
        // returns false without error when the folder already exists.
        CHANNEL_ICONS_DIR.mkdirs()
    }

    fun getMetaInformation(onResult: (Resource<MetaInformation>) -> Unit) {
        // Returns at once, and onResult is called later by whatever the closure does. The scope is
        // new for each call and is not kept, so the caller has no handle to cancel the request.
        // The other callback methods below follow the same pattern.
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerGetMetaInformationClosure(onResult, this))
    }

    fun getStreamPage(url: String, onResult: (Resource<StreamPage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerGetStreamPageClosure(onResult, this, url))
    }

    fun getContentPage(url: String, onResult: (Resource<ContentPage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerGetContentPageClosure(onResult, url, this))
    }

    fun getSlideshowPage(url: String, onResult: (Resource<SlideshowPage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerGetSlideshowPageClosure(onResult, this, url))
    }

    fun getTopics(onResult: (Resource<List<Topic>>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerGetTopicsClosure(onResult, this))
    }

    fun getSearchTrackingInfo(onResult: (Resource<TrackingInfo>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerGetSearchTrackingInfoClosure(onResult, this))
    }

    fun getLoginPage(onResult: (Resource<LoginPage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerGetLoginPageClosure(onResult, this))
    }

    internal fun handleRateAttempt(onResult: (Resource<Pair<String, HOApplication.Rating>>) -> Unit, post: ForumPost, rating: HOApplication.Rating, attempt: RateAttempt)
    {
        // On success the result pairs post.id with the rating that was requested, not with
        // anything read from the server. On failure the attempt's error text is passed on or, when
        // it is null, a localized no-connection message.
        when (attempt.success) {
            true -> onResult(Resource.success(Pair(post.id, rating)))
            false -> {
                val message = attempt.error ?: heiseApp.getString(R.string.login_error_no_connection)
                onResult(Resource.error(message))
            }
        }
    }

    fun rate(url: String, action: HOApplication.Rating, post: ForumPost, onResult: (Resource<Pair<String, HOApplication.Rating>>) -> Unit) {
        // Unlike the closure-based methods, this runs the suspend function rateFlow directly in
        // the launched coroutine. Its argument order (onResult, manager, url, post, action)
        // differs from this method's own parameter order.
        CoroutineScope(Dispatchers.Main).launch { rateFlow(onResult, this@ContentManager, url, post, action) }
    }

    /**
     * coroutineScope does not return until loginFlow and any children it starts in that scope have
     * finished, and it gives back loginFlow's Resource directly instead of through a callback.
     */
    suspend fun login(username: String, password: String): Resource<Unit> = coroutineScope {
        loginFlow(this, this@ContentManager, username, password)
    }

    fun login(username: String, password: String, onResult: (Resource<Unit>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch { loginCallback(onResult, this@ContentManager, username, password) }
    }

    /**
     * Local state is cleared before the server session ends: both ad flags become false and
     * loginInfo is reset to an empty LoginInfo. Nothing is reported back to the caller.
     */
    fun logout() {
        heiseApp.hasRemoveAds = false
        heiseApp.hasReduceAds = false
        heiseApp.loginInfo = LoginInfo()
        webservice.logout()
    }

    suspend fun getLoginInfo(): Resource<LoginInfo> {
        // Only the request runs on the IO dispatcher; the rest resumes on the caller's context.
        val loginInfo = withContext(Dispatchers.IO) { webservice.getLoginInfo() }
        // Any non-success Response, whatever its kind, falls back to an empty LoginInfo. This
        // method therefore always returns success, and a failed fetch looks the same as being
        // logged out.
        heiseApp.loginInfo = when (loginInfo) {
            is Response.Success -> loginInfo.data
            else -> LoginInfo()
        }
        return Resource.success(heiseApp.loginInfo)
    }

    fun getLoginInfo(onResult: (Resource<LoginInfo>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerGetLoginInfoClosure2(onResult, this))
    }

    fun getMyAccount(onResult: (Resource<MyAccount>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerGetMyAccountClosure(onResult, this))
    }

    fun getForumThreads(info: ForumInfo, onResult: (Resource<ForumPage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerGetForumThreadsClosure(onResult, this, info))
    }

    fun getThreadPosts(threadId: String, onResult: (Resource<ForumPage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerGetThreadPostsClosure(onResult, this, threadId))
    }

    fun getPostInteractions(postUrl: String, onResult: (Resource<ForumInteractions>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerGetPostInteractionsClosure(onResult, this, postUrl))
    }

    fun getFeedbackLinks(postId: String, onResult: (Resource<List<FeedbackLink>>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerGetFeedbackLinksClosure(onResult, this, postId))
    }

    fun sendFeedback(url: String, onResult: (Resource<String>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch { sendFeedbackFlow(onResult, this@ContentManager, url) }
    }

    fun getIgnoreLink(userId: String, onResult: (Resource<String>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerGetIgnoreLinkClosure(onResult, this, userId))
    }

    fun sendIgnore(url: String, onResult: (Resource<String>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerSendIgnoreClosure(onResult, this, url))
    }

    fun getIgnoredUsers(onResult: (Resource<List<String>>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerGetIgnoredUsersClosure(onResult, this))
    }

    internal fun handlePostAttempt(onResult: (Resource<PostPage>) -> Unit, attempt: PostAttempt, page: PostPage) {
        // On success the given page is passed through unchanged; every failure maps to the fixed
        // post_error_terminal string, with no detail taken from the attempt.
        when (attempt.success) {
            true -> onResult(Resource.success(page))
            false -> onResult(Resource.error(R.string.post_error_terminal))
        }
    }

    // Holds back a successful post attempt for a fixed time before it is handled further
    internal fun delaySuccessfulResponse(response: Response<PostAttempt>) {
        // Only a Success whose attempt also reports success waits; Thread.sleep blocks whichever
        // thread calls this for THREAD_SLEEP, 5000 ms. Failed attempts and error responses return
        // at once.
        if (response is Response.Success && response.data.success) {
            Thread.sleep(THREAD_SLEEP)
        }
    }

    fun sendForumPost(url: String, subject: String, body: String, notify: Boolean, onResult: (Resource<PostPage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerSendForumPostClosure(onResult, this, url, subject, body, notify))
    }

    /**
     * offset defaults to 0. Because onResult comes last, callers can leave out offset and still
     * pass a trailing lambda.
     */
    fun getSearchResults(query: String, channel: String, sort: String, offset: Int = 0, onResult: (Resource<StreamPage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerGetSearchResultsClosure(onResult, this, query, channel, sort, offset))
    }

    fun getRecommendations(url: String, onResult: (Resource<List<Recommendation>>) -> Unit) {
        // The request is built from the page url and the widget id held by heiseApp; the closure
        // receives the SDK's answer, and no coroutine is started here.
        Outbrain.fetchRecommendations(
            OBRequest(
                url,
                heiseApp.outbrainWidgetId
            ),
            ContentManagerGetRecommendationsClosure(onResult)
        )
    }

    fun getPurchasePage(onResult: (Resource<PurchasePage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch(block = ContentManagerGetPurchasePageClosure(onResult, this))
    }

    fun getPlenigoToken(productId: String, purchaseToken: String): Resource<String> {
        // Runs synchronously on the calling thread with no dispatcher switch; any non-success
        // response becomes the generic loading_error.
        return when (val response = webservice.getPlenigoToken(productId, purchaseToken)) {
            is Response.Success -> Resource.success(response.data)
            else -> Resource.error(R.string.loading_error)
        }
    }

    fun getPurchaseAssociation(plenigoToken: String): Resource<Boolean> {
        // An empty token is a shortcut: the purchase counts as associated and success(true) is
        // returned without any network call.
        return if (plenigoToken.isEmpty()) {
            heiseApp.isPurchaseAssociated = true
            Resource.success(true)
        } else {
            when (val response = webservice.getPurchaseAssociation(plenigoToken)) {
                is Response.Success -> {
                    heiseApp.isPurchaseAssociated = response.data
                    // A confirmed association resets the reminder preference to 0; a false answer
                    // leaves it as it is.
                    if (heiseApp.isPurchaseAssociated) {
                        preferences.associationReminder = 0
                    }
                    Resource.success(response.data)
                }
                else -> {
                    // Even on failure the flag is set to true, so code that reads
                    // isPurchaseAssociated acts as if the purchase were associated, while this
                    // caller still gets an error.
                    heiseApp.isPurchaseAssociated = true
                    Resource.error(R.string.loading_error)
                }
            }
        }
    }

    fun setPurchaseAssociation(plenigoToken: String): Resource<Boolean> {
        // Maps the server's answer the same way getPurchaseAssociation does, including setting the
        // flag to true on failure, but it never touches the association reminder.
        return when (val response = webservice.setPurchaseAssociation(plenigoToken)) {
            is Response.Success -> {
                heiseApp.isPurchaseAssociated = response.data
                Resource.success(response.data)
            }
            else -> {
                heiseApp.isPurchaseAssociated = true
                Resource.error(R.string.loading_error)
            }
        }
    }

    /**
     * Returns whatever cookies the shared webservice holds for the url.
     */
    fun getCookies(url: String): List<Cookie> = webservice.getCookies(url)

    internal fun loadChannelImages(metaInformation: MetaInformation) {
        // Loops over the values of the channels map. The Boolean from loadChannelImage is
        // discarded, so a failure for one channel does not stop the others.
        for (channel in metaInformation.channels) {
            loadChannelImage(channel.value)
        }
    }

    /**
     * Each logo is downloaded only when its file is missing, so existing files act as a cache and
     * are never refreshed. Returns true once both files are present. A null download of the dark
     * logo returns false before the light logo is tried. Any exception, such as a failed write, is
     * printed and also gives false.
     */
    private fun loadChannelImage(channel: Channel): Boolean {
        try {
            if (!channel.darkLogoFilename.exists()) {
                val imageBytes = webservice.getBytes(channel.darkLogoUrl) ?: return false
                channel.darkLogoFilename.writeBytes(imageBytes)
            }
            if (!channel.lightLogoFilename.exists()) {
                val imageBytes = webservice.getBytes(channel.lightLogoUrl) ?: return false
                channel.lightLogoFilename.writeBytes(imageBytes)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    companion object {
        /**
         * Length of the wait in delaySuccessfulResponse, in milliseconds.
         */
        private const val THREAD_SLEEP = 5_000L
        /**
         * Computed once, when the companion object is first used, from heiseApp.filesDir, so
         * heiseApp must be ready by the time the first manager is built.
         */
        private val CHANNEL_ICONS_DIR = File(heiseApp.filesDir, "channelIcons")
    }
}

/**
 * Receives the SDK response, which may be null. The conversion closure runs on the IO dispatcher
 * and the result is reported on the main dispatcher. An empty converted list is reported as
 * loading_error rather than as an empty success.
 */
internal fun getRecommendationsConvertToDomain(onResult: (Resource<List<Recommendation>>) -> Unit, response: OBRecommendationsResponse?) {
    CoroutineScope(Dispatchers.Main).launch {
        val recommendations = withContext(Dispatchers.IO, ContentManagerGetRecommendationsConvertToDomainResponseClosure1x1(response))
        when {
            recommendations.isNotEmpty() -> onResult(Resource.success(recommendations))
            else -> onResult(Resource.error(R.string.loading_error))
        }
    }
}
