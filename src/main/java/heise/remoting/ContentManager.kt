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

    private val webservice = WebService()

    init {
        CHANNEL_ICONS_DIR.mkdirs()
    }

    fun getMetaInformation(onResult: (Resource<MetaInformation>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val response = withContext(Dispatchers.IO) {
                webservice.getMetaInformation().also { if (it is Response.Success) loadChannelImages(it.data) }
            }
            when (response) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    fun getStreamPage(url: String, onResult: (Resource<StreamPage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.getStreamPage(url) }) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    fun getContentPage(url: String, onResult: (Resource<ContentPage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.getContentPage(url) }) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    fun getSlideshowPage(url: String, onResult: (Resource<SlideshowPage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.getSlideshowPage(url) }) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    fun getTopics(onResult: (Resource<List<Topic>>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.getTopics() }) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    fun getSearchTrackingInfo(onResult: (Resource<TrackingInfo>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.getSearchTrackingInfo() }) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    fun getLoginPage(onResult: (Resource<LoginPage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.getLoginPage() }) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    private fun handleRateAttempt(onResult: (Resource<Pair<String, HOApplication.Rating>>) -> Unit, post: ForumPost, rating: HOApplication.Rating, attempt: RateAttempt)
    {
        when (attempt.success) {
            true -> onResult(Resource.success(Pair(post.id, rating)))
            false -> {
                val message = attempt.error ?: heiseApp.getString(R.string.login_error_no_connection)
                onResult(Resource.error(message))
            }
        }
    }

    fun rate(url: String, action: HOApplication.Rating, post: ForumPost, onResult: (Resource<Pair<String, HOApplication.Rating>>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.rate(url) }) {
                is Response.Success -> handleRateAttempt(onResult, post, action, response.data)
                else -> onResult(Resource.error(R.string.login_error_no_connection))
            }
        }
    }

    suspend fun login(username: String, password: String): Resource<Unit> = coroutineScope {
        when (withContext(Dispatchers.IO) { webservice.login(username, password) }) {
            is Response.Success -> Resource.success(Unit)
            else -> Resource.error(R.string.login_error_no_connection)
        }
    }

    fun login(username: String, password: String, onResult: (Resource<Unit>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            onResult(login(username, password))
        }
    }

    fun logout() {
        heiseApp.hasRemoveAds = false
        heiseApp.hasReduceAds = false
        heiseApp.loginInfo = LoginInfo()
        webservice.logout()
    }

    suspend fun getLoginInfo(): Resource<LoginInfo> {
        val loginInfo = withContext(Dispatchers.IO) { webservice.getLoginInfo() }
        heiseApp.loginInfo = when (loginInfo) {
            is Response.Success -> loginInfo.data
            else -> LoginInfo()
        }
        return Resource.success(heiseApp.loginInfo)
    }

    fun getLoginInfo(onResult: (Resource<LoginInfo>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            onResult(getLoginInfo())
        }
    }

    fun getMyAccount(onResult: (Resource<MyAccount>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.getMyAccount() }) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    fun getForumThreads(info: ForumInfo, onResult: (Resource<ForumPage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.getForumThreads(info) }) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    fun getThreadPosts(threadId: String, onResult: (Resource<ForumPage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.getThreadPosts(threadId) }) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    fun getPostInteractions(postUrl: String, onResult: (Resource<ForumInteractions>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.getPostInteractions(postUrl) }) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    fun getFeedbackLinks(postId: String, onResult: (Resource<List<FeedbackLink>>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.getFeedbackLinks(postId) }) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    fun sendFeedback(url: String, onResult: (Resource<String>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.sendFeedback(url) }) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    fun getIgnoreLink(userId: String, onResult: (Resource<String>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.getIgnoreLink(userId) }) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    fun sendIgnore(url: String, onResult: (Resource<String>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.sendIgnore(url) }) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    fun getIgnoredUsers(onResult: (Resource<List<String>>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.getIgnoredUsers() }) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    private fun handlePostAttempt(onResult: (Resource<PostPage>) -> Unit, attempt: PostAttempt, page: PostPage) {
        when (attempt.success) {
            true -> onResult(Resource.success(page))
            false -> onResult(Resource.error(R.string.post_error_terminal))
        }
    }

    // Holds back a successful post attempt for a fixed time before it is handled further
    private fun delaySuccessfulResponse(response: Response<PostAttempt>) {
        if (response is Response.Success && response.data.success) {
            Thread.sleep(THREAD_SLEEP)
        }
    }

    fun sendForumPost(url: String, subject: String, body: String, notify: Boolean, onResult: (Resource<PostPage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val attempt = withContext(Dispatchers.IO) {
                webservice.sendForumPost(url, subject, body, notify).also { delaySuccessfulResponse(it) }
            }
            val page = withContext(Dispatchers.IO) { webservice.getPostPage(url) }
            if (attempt is Response.Success && page is Response.Success) {
                handlePostAttempt(onResult, attempt.data, page.data)
            } else {
                onResult(Resource.error(R.string.post_error_terminal))
            }
        }
    }

    fun getSearchResults(query: String, channel: String, sort: String, offset: Int = 0, onResult: (Resource<StreamPage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.getSearchResults(query, channel, sort, offset) }) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    private fun convertToDomain(onResult: (Resource<List<Recommendation>>) -> Unit, response: OBRecommendationsResponse?) {
        CoroutineScope(Dispatchers.Main).launch {
            val recommendations = withContext(Dispatchers.IO) { response?.all?.map { Recommendation(it) } }
            when {
                recommendations != null && recommendations.isNotEmpty() -> onResult(Resource.success(recommendations))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    fun getRecommendations(url: String, onResult: (Resource<List<Recommendation>>) -> Unit) {
        Outbrain.fetchRecommendations(
            OBRequest(
                url,
                heiseApp.outbrainWidgetId
            ),
            object : RecommendationsListener {
                override fun onOutbrainRecommendationsSuccess(recommendations: OBRecommendationsResponse?) {
                    convertToDomain(onResult, recommendations)
                }

                override fun onOutbrainRecommendationsFailure(ex: Exception?) {
                    onResult(Resource.error(R.string.loading_error))
                }
            }
        )
    }

    fun getPurchasePage(onResult: (Resource<PurchasePage>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = withContext(Dispatchers.IO) { webservice.getPurchasePage() }) {
                is Response.Success -> onResult(Resource.success(response.data))
                else -> onResult(Resource.error(R.string.loading_error))
            }
        }
    }

    fun getPlenigoToken(productId: String, purchaseToken: String): Resource<String> {
        return when (val response = webservice.getPlenigoToken(productId, purchaseToken)) {
            is Response.Success -> Resource.success(response.data)
            else -> Resource.error(R.string.loading_error)
        }
    }

    fun getPurchaseAssociation(plenigoToken: String): Resource<Boolean> {
        return if (plenigoToken.isEmpty()) {
            heiseApp.isPurchaseAssociated = true
            Resource.success(true)
        } else {
            when (val response = webservice.getPurchaseAssociation(plenigoToken)) {
                is Response.Success -> {
                    heiseApp.isPurchaseAssociated = response.data
                    if (heiseApp.isPurchaseAssociated) {
                        preferences.associationReminder = 0
                    }
                    Resource.success(response.data)
                }
                else -> {
                    heiseApp.isPurchaseAssociated = true
                    Resource.error(R.string.loading_error)
                }
            }
        }
    }

    fun setPurchaseAssociation(plenigoToken: String): Resource<Boolean> {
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

    fun getCookies(url: String): List<Cookie> = webservice.getCookies(url)

    private fun loadChannelImages(metaInformation: MetaInformation) {
        for (channel in metaInformation.channels) {
            loadChannelImage(channel.value)
        }
    }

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
        private const val THREAD_SLEEP = 5_000L
        private val CHANNEL_ICONS_DIR = File(heiseApp.filesDir, "channelIcons")
    }
}
