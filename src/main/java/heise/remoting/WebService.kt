/*
 * Fetches pages, feeds, forum data, account state and purchase data from one site and its API
 * host, and returns each outcome as a Response of Success, Invalid or Error. Most public methods
 * share one path: check connectivity, turn a relative path into an absolute URL on the site host,
 * run a blocking GET or form POST through the shared OkHttp client, read the whole body as a
 * string, parse it with the shared Moshi instance into a server model, and pass that to
 * ServerDataMapper for the domain model. The others call the Retrofit interfaces, which use the
 * same client and Moshi, so cookies, HTTP cache, timeouts and headers are shared across both
 * routes. Forum methods chain calls: posts and poster info come from the Retrofit service first,
 * then the older forum page is fetched and merged with them.
 */
package heise.remoting

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri

import androidx.collection.ArrayMap

import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

import de.fenlenex.android.heiseonlineapp.R

import heise.heiseApp
import heise.model.ContentPage
import heise.model.FeedbackLink
import heise.model.ForumInfo
import heise.model.ForumInteractions
import heise.model.ForumPage
import heise.model.ForumPost
import heise.model.LoginAttempt
import heise.model.LoginPage
import heise.model.MetaInformation
import heise.model.PostAttempt
import heise.model.PostPage
import heise.model.PurchaseInformation
import heise.model.RateAttempt
import heise.model.Response
import heise.model.SlideshowPage
import heise.model.StreamPage
import heise.model.Topic
import heise.model.server.LoginInfo
import heise.model.server.MyAccount
import heise.model.server.OldForumPage
import heise.model.server.PurchaseContentButton
import heise.model.server.PurchaseContentEntry
import heise.model.server.PurchaseContentHeader
import heise.model.server.PurchaseContentIgnore
import heise.model.server.PurchaseContentImage
import heise.model.server.PurchaseContentOffer
import heise.model.server.PurchaseContentParagraph
import heise.model.server.PurchaseReceipt
import heise.model.server.ReportPage
import heise.model.server.ServerDataMapper
import heise.model.server.TopicPage
import heise.utils.CombinedTrustManager
import heise.utils.HeiseCookieJar
import heise.utils.HeiseKeystore

import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Date
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Cookie
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

import timber.log.Timber

/**
 * Every public method blocks the calling thread until its requests finish, because each one calls
 * execute() on an OkHttp or Retrofit call rather than enqueueing it.
 */
class WebService {

    companion object {
        /**
         * 25 × 1024 × 1024 = 26,214,400 bytes, the limit OkHttp's disk cache may fill before it
         * evicts entries.
         */
        private const val CACHE_SIZE = 25L * 1024L * 1024L

        /**
         * Applied separately to connect, read and write, so one slow request can take longer than
         * 20 seconds in total.
         */
        private const val HTTP_CLIENT_TIMEOUT = 20L // seconds

        /**
         * These paths are relative; each method that uses one puts the site host in front of it
         * because URI reports no scheme.
         */
        private const val META_INFORMATION = "/ho_base_structure.json"
        private const val TOPICS = "/themen/?topic-list=1"
        private const val SEARCH = "/suche"
        private const val PURCHASE_OFFER = "/.app/purchase/plus"
        /**
         * String template, so this is always the offer path with "/success" added.
         */
        private const val PURCHASE_SUCCESS = "$PURCHASE_OFFER/success"

        /**
         * The association methods report true only for this status code; any other status, 200
         * included, becomes Success(false).
         */
        const val HTTP_NO_CONTENT = 204
    }

    /**
     * Holds the session cookies for both Retrofit services and the manual requests, since all of
     * them use the same client; logout clears it and getCookies reads from it.
     */
    private var cookieJar = HeiseCookieJar(
        SetCookieCache(),
        SharedPrefsCookiePersistor(heiseApp),
    )

    /**
     * Every manually parsed server model except ReportPage passes through this mapper before it is
     * returned; the Retrofit results for login info, account and ignored users are returned as
     * they are.
     */
    private val dataMapper = ServerDataMapper()

    /**
     * Shared by all requests; getBytes changes its level while a download runs, so that change
     * also affects any other request logging at the same moment.
     */
    private val loggingInterceptor = HttpLoggingInterceptor()
    private val headerInterceptor = HttpHeaderInterceptor()

    /**
     * One Moshi instance serves both Retrofit converters and the manual fromJson calls, so the
     * adapters registered here apply everywhere.
     */
    private val moshi = moshiBuild {
        it.add(Date::class.java, DateJsonAdapter().lenient())
        // Chooses the PurchaseContentEntry subtype from the "type" field; for example
        // {"type":"offer"} becomes PurchaseContentOffer, while an unregistered label such as
        // {"type":"video"} yields the PurchaseContentIgnore default instead of a
        // JsonDataException.
        it.add(
            PolymorphicJsonAdapterFactory.of(PurchaseContentEntry::class.java, "type")
                .withDefaultValue(PurchaseContentIgnore())
                .withSubtype(PurchaseContentParagraph::class.java, "paragraph")
                .withSubtype(PurchaseContentHeader::class.java, "header")
                .withSubtype(PurchaseContentButton::class.java, "button")
                .withSubtype(PurchaseContentImage::class.java, "image")
                .withSubtype(PurchaseContentOffer::class.java, "offer")
        )
    }

    /**
     * Built once per WebService instance; every request in this class, including those made
     * through both Retrofit services, uses this client.
     */
    private val client = okHttpBuild {
        val trustManager = CombinedTrustManager(HeiseKeystore.keyStore)

        val sc = SSLContext.getInstance("TLS")
        // No key managers are passed, so no client certificate is offered; server certificates are
        // checked only by the CombinedTrustManager.
        sc.init(null, arrayOf(trustManager), null)

        val noSSLv3Factory = sc.socketFactory

        if ("".isNotEmpty()) {
            it.authenticator { _, response ->
                if (response.request.header("Authorization") != null) {
                    return@authenticator null
                }

                val credential = Credentials.basic("", "")

                response.request.newBuilder()
                    .header("Authorization", credential)
                    .build()
            }
        }

        // Each timeout is 20 seconds.
        it.connectTimeout(HTTP_CLIENT_TIMEOUT, TimeUnit.SECONDS)
        it.readTimeout(HTTP_CLIENT_TIMEOUT, TimeUnit.SECONDS)
        it.writeTimeout(HTTP_CLIENT_TIMEOUT, TimeUnit.SECONDS)

        // As a network interceptor it runs only for requests that reach the network, once per
        // network hop, and not for responses served from the cache.
        it.addNetworkInterceptor(headerInterceptor)

        it.addLoggingInterceptor(loggingInterceptor)

        // OkHttp needs the trust manager that backs the socket factory, so the same instance given
        // to SSLContext.init is passed here again.
        it.sslSocketFactory(noSSLv3Factory, trustManager)
        // The disk cache lives in an "okhttp" folder under the app's cache directory; get() uses
        // it unless it is told to force the network.
        it.cache(
            Cache(File(heiseApp.cacheDir, "okhttp"), CACHE_SIZE)
        )

        // OkHttp saves cookies from responses into this jar and attaches the stored ones to
        // outgoing requests.
        it.cookieJar(cookieJar)
    }

    /**
     * Retrofit interface for the site host; its calls share the client, and with it the cookies
     * and cache, of the manual requests.
     */
    private val heiseService = serviceBuild<HeiseService> {
        it.baseUrl("https://www.fenlenex.de")
        it.addConverterFactory(MoshiConverterFactory.create(moshi))
        it.client(client)
    }

    /**
     * Retrofit interface for the API host, used only by the purchase token and association
     * methods.
     */
    private val heiseApiService = serviceBuild<HeiseApiService> {
        it.baseUrl("https://api.fenlenex.de")
        it.addConverterFactory(MoshiConverterFactory.create(moshi))
        it.client(client)
    }

    /**
     * moshiBuild, okHttpBuild and serviceBuild each create a fresh builder, let the block
     * configure it and return the built result, so each configuration stays in one place in the
     * property initializers above.
     */
    private fun moshiBuild(block: (Moshi.Builder) -> Unit): Moshi {
        val builder = Moshi.Builder()
        block.invoke(builder)

        return builder.build()
    }

    private fun okHttpBuild(block: (OkHttpClient.Builder) -> Unit): OkHttpClient {
        val builder = OkHttpClient.Builder()
        block.invoke(builder)

        return builder.build()
    }

    /**
     * Reified so T::class.java can be passed to Retrofit.create, which builds the implementation
     * of the interface T.
     */
    private inline fun <reified T> serviceBuild(block: (Retrofit.Builder) -> Unit): T {
        val builder = Retrofit.Builder()
        block.invoke(builder)

        return builder.build().create(T::class.java)
    }

    /**
     * Result rules shared by the manual GET methods below: no connection or a non-2xx status gives
     * Error; a JSON null body, an IOException (network failure or malformed JSON) or a
     * JsonDataException (wrong shape) gives Invalid; any other exception gives Error.
     */
    fun getMetaInformation(): Response<MetaInformation> {
        // Returns before any request is made, so even a cached copy is not read while offline.
        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<MetaInformation>

        val queryUrl = META_INFORMATION

        var fullUrl = queryUrl
        // "/ho_base_structure.json" has no scheme, so it is not absolute and gets the site host in
        // front; a full https URL would be used unchanged. URI throws on malformed input, and this
        // check runs outside the try block.
        if (!URI(queryUrl).isAbsolute) {
            fullUrl = "https://www.fenlenex.de$queryUrl"
        }

        try {
            // Uses get() with caching on, so a fresh cached response may be returned without a
            // network round trip.
            val response = get(fullUrl)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                // string() reads the whole body into memory and closes it, so the response needs
                // no further cleanup.
                var responseJson = response.body!!.string()

                val data = moshi.adapter(heise.model.server.MetaInformation::class.java).fromJson(responseJson)
                // Moshi returns null when the body is the JSON literal null rather than an object.
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    val info = dataMapper.convertMetaInformation(data)
                    result = Response.Success(info)
                }
            }
        } catch (e: IOException) {
            // Malformed JSON lands here as well, since Moshi's JsonEncodingException is an
            // IOException.
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            // Raised when the JSON is well formed but does not fit the model, for example a
            // missing non-null field or a string where a number is expected.
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * Fetches an article page with all of its pages merged into one response; the result rules are
     * those of getMetaInformation.
     */
    fun getContentPage(url: String): Response<ContentPage> {
        // Runs before the connectivity check; for example "/a/b.html" becomes
        // "/a/b.html?seite=all&artikelseite=all".
        val adjustedQuery = adjustContentPageUrl(url)

        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<ContentPage>

        var queryUrl = adjustedQuery
        // The adjusted URL, query included, is the one made absolute and requested.
        if (!URI(queryUrl).isAbsolute) {
            queryUrl = "https://www.fenlenex.de$adjustedQuery"
        }

        try {
            val response = get(queryUrl)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(heise.model.server.ContentPage::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    // The mapper gets the caller's unadjusted url, not the one with the added
                    // query parameters.
                    val page = dataMapper.convertContentPage(url, data)
                    result = Response.Success(page)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * Loads a stream page from a relative or absolute URL and maps it with convertStreamPage,
     * following the same result rules as getMetaInformation.
     */
    fun getStreamPage(url: String): Response<StreamPage> {
        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<StreamPage>

        var queryUrl = url
        if (!URI(queryUrl).isAbsolute) {
            queryUrl = "https://www.fenlenex.de$url"
        }

        try {
            val response = get(queryUrl)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(heise.model.server.StreamPage::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    val page = dataMapper.convertStreamPage(data)
                    result = Response.Success(page)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * Same flow as getStreamPage, but parses a SlideshowPage and maps it with
     * convertSlideShowPage.
     */
    fun getSlideshowPage(url: String): Response<SlideshowPage> {
        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<SlideshowPage>

        var queryUrl = url
        if (!URI(queryUrl).isAbsolute) {
            queryUrl = "https://www.fenlenex.de$url"
        }

        try {
            val response = get(queryUrl)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(heise.model.server.SlideshowPage::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    val page = dataMapper.convertSlideShowPage(data)
                    result = Response.Success(page)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * Returns the mapped topic list from a fixed path; the mapper turns one TopicPage into
     * List<Topic>.
     */
    fun getTopics(): Response<List<Topic>> {
        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<List<Topic>>

        // The path carries a query string; URI still reads it as relative, so it becomes the site
        // host plus "/themen/?topic-list=1".
        var queryUrl = TOPICS
        if (!URI(queryUrl).isAbsolute) {
            queryUrl = "https://www.fenlenex.de$queryUrl"
        }

        try {
            val response = get(queryUrl)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(TopicPage::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    val topics = dataMapper.convertTopicPage(data)
                    result = Response.Success(topics)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * Loads the search start page from a fixed path as a StreamPage; results for an actual query
     * come from getSearchResults.
     */
    fun getSearchPage(): Response<StreamPage> {
        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<StreamPage>

        var queryUrl = SEARCH
        if (!URI(queryUrl).isAbsolute) {
            queryUrl = "https://www.fenlenex.de$queryUrl"
        }

        try {
            val response = get(queryUrl)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(heise.model.server.StreamPage::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    val page = dataMapper.convertStreamPage(data)
                    result = Response.Success(page)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * Fetches the login page from the URL stored in the app's meta information, so that meta
     * information must already be in place when this is called.
     */
    fun getLoginPage(): Response<LoginPage> {
        // Read before the connectivity check, so it is read even when no request follows.
        val loginUrl = heiseApp.metaInformation.login
        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<LoginPage>

        var queryUrl = loginUrl
        if (!URI(queryUrl).isAbsolute) {
            queryUrl = "https://www.fenlenex.de$queryUrl"
        }

        try {
            val response = get(queryUrl)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(heise.model.server.LoginPage::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    val page = dataMapper.convertLoginPage(data)
                    result = Response.Success(page)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * The login attempt is sent as a GET to the given URL, not as a form POST, and the reply is
     * mapped to a LoginAttempt.
     */
    fun login(url: String): Response<LoginAttempt> {
        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<LoginAttempt>

        var queryUrl = url
        if (!URI(queryUrl).isAbsolute) {
            queryUrl = "https://www.fenlenex.de$queryUrl"
        }

        try {
            val response = get(queryUrl)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(heise.model.server.LoginAttempt::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    val attempt = dataMapper.convertLoginAttempt(data)
                    result = Response.Success(attempt)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * Clears the shared cookie jar, which ends the session for every later request from this
     * class.
     */
    fun logout() {
        cookieJar.clear()
    }

    /**
     * Unlike the manual GET methods, this one makes no connectivity check and never returns
     * Invalid: a non-2xx status, a null body or any exception gives Error, and the server model is
     * returned without mapping.
     */
    fun getLoginInfo(): Response<LoginInfo> {
        try {
            val call = heiseService.getLoginInfo()

            val response = call.execute()
            if (!response.isSuccessful) {
                return Response.Error()
            }

            val data = response.body()
            if (data == null) {
                return Response.Error()
            }

            return Response.Success(data)

        } catch (e: Exception) {
            e.printStackTrace()
            return Response.Error()
        }
    }

    /**
     * Works like getLoginInfo, returning the server MyAccount model unmapped; every failure gives
     * Error.
     */
    fun getMyAccount(): Response<MyAccount> {
        try {
            val call = heiseService.getMyAccount()

            val response = call.execute()
            if (!response.isSuccessful) {
                return Response.Error()
            }

            val data = response.body()
            if (data == null) {
                return Response.Error()
            }

            return Response.Success(data)

        } catch (e: Exception) {
            e.printStackTrace()
            return Response.Error()
        }
    }

    /**
     * Shared by both forum loaders: runs the supplied forum call, then a second call for the
     * authors of the remaining posts, and returns null on any failure so callers can map it to
     * Error.
     */
    private fun getForumPosts(callSupplier: () -> Call<heise.model.server.ForumPage>): List<ForumPost>? {
        try {
            val forumPageCall = callSupplier.invoke()
            val forumResponse = forumPageCall.execute()
            if (!forumResponse.isSuccessful || forumResponse.body() == null) {
                return null
            }

            // Safe to assert here because the null case has already returned above.
            val unfilteredPosts = forumResponse.body()!!.result.hits

            // Only posts whose deleted flag is exactly 0 are kept; every other value drops the
            // post before the user lookup and mapping.
            val posts = unfilteredPosts.filter { it._source.deleted == 0 }
            // Tokens are joined with commas in post order without removing duplicates, so posts by
            // "a", "b", "a" give "a,b,a"; with no posts left the string is empty.
            val userTokens = posts.joinToString(",") { it._source.written_by_token }

            val userCall = heiseService.getUserInfo(userTokens)
            val userResponse = userCall.execute()
            if (!userResponse.isSuccessful || userResponse.body() == null) {
                return null
            }

            val posterInfoMap = userResponse.body()!!

            // Both the filtered posts and the poster map go to the mapper, which pairs each post
            // with its author info.
            return dataMapper.convertForumPostsToDomain(posts, posterInfoMap)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Combines thread posts from the Retrofit service with the older forum page at info.url; a
     * failure in either part gives Error or Invalid as in getMetaInformation.
     */
    fun getForumThreads(info: ForumInfo): Response<ForumPage> {
        // The Retrofit calls run before the connectivity check, so while offline they fail inside
        // getForumPosts and produce Error from there.
        val posts = getForumPosts { heiseService.getForumThreads(info.id) }
        if (posts == null) {
            return Response.Error()
        }

        var queryUrl = info.url

        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<ForumPage>

        if (!URI(queryUrl).isAbsolute) {
            queryUrl = "https://www.fenlenex.de$queryUrl"
        }

        try {
            val response = get(queryUrl)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(OldForumPage::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    // The older page is mapped together with the already fetched posts, so both
                    // sources end up in one ForumPage.
                    val page = dataMapper.convertOldForumPage(data, posts)
                    result = Response.Success(page)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * Loads one thread: first its posts, then the older forum page at the URL of the first post,
     * merged into one ForumPage.
     */
    fun getThreadPosts(threadId: String): Response<ForumPage> {
        val posts = getForumPosts { heiseService.getThreadPosts(threadId) }
        if (posts == null) {
            return Response.Error()
        }

        // An empty list gives Error because the page URL comes from the first post.
        if (posts.isEmpty()) {
            return Response.Error()
        }

        // The first remaining post supplies the page URL; with deleted posts filtered out, this is
        // the first post that was not deleted.
        var queryUrl = posts[0].url

        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<ForumPage>

        if (!URI(queryUrl).isAbsolute) {
            queryUrl = "https://www.fenlenex.de$queryUrl"
        }

        try {
            val response = get(queryUrl)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(OldForumPage::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    val page = dataMapper.convertOldForumPage(data, posts)
                    result = Response.Success(page)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * Maps the server's feedback links to FeedbackLink, replacing the name "illegal" with a
     * localized string; any failure gives Error for the whole list.
     */
    fun getFeedbackLinks(postId: String): Response<List<FeedbackLink>> {
        try {
            val call = heiseService.getFeedbackLinks(postId)

            val response = call.execute()
            if (!response.isSuccessful) {
                return Response.Error()
            }

            val data = response.body()
            if (data == null) {
                return Response.Error()
            }

            val links = data.map {
                // Only the exact lowercase name "illegal" is replaced; every other name is passed
                // through as sent.
                val name = if (it.name == "illegal") {
                    heiseApp.getString(R.string.report_content_illegal)
                } else {
                    it.name
                }

                // A link with a null name (other than "illegal") throws here, and the generic
                // catch turns the whole call into Error.
                FeedbackLink(it.href, name!!)
            }

            return Response.Success(links)

        } catch (e: Exception) {
            e.printStackTrace()
            return Response.Error()
        }
    }

    /**
     * Triggers a feedback report with a GET on the given URL and returns the message text from the
     * reply, using the same result rules as getMetaInformation.
     */
    fun sendFeedback(url: String): Response<String> {
        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<String>

        var queryUrl = url
        if (!URI(queryUrl).isAbsolute) {
            queryUrl = "https://www.fenlenex.de$url"
        }

        try {
            val response = get(queryUrl)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(ReportPage::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    // No mapper is involved; the message string is taken directly from the parsed
                    // ReportPage.
                    result = Response.Success(data.forum.message)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * Asks the service for the ignore link of a user and returns it as a string; every failure
     * gives Error.
     */
    fun getIgnoreLink(userId: String): Response<String> {
        try {
            val call = heiseService.getIgnoreLink(userId)

            val response = call.execute()
            if (!response.isSuccessful) {
                return Response.Error()
            }

            val data = response.body()
            if (data == null) {
                return Response.Error()
            }

            return Response.Success(data.forum.ignore_link)

        } catch (e: Exception) {
            e.printStackTrace()
            return Response.Error()
        }
    }

    /**
     * Same flow and result rules as sendFeedback: a GET on the given URL, whose ReportPage reply
     * supplies the message that is returned.
     */
    fun sendIgnore(url: String): Response<String> {
        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<String>

        var queryUrl = url
        if (!URI(queryUrl).isAbsolute) {
            queryUrl = "https://www.fenlenex.de$url"
        }

        try {
            val response = get(queryUrl)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(ReportPage::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    result = Response.Success(data.forum.message)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * Returns the ignored user list from the service; every failure gives Error.
     */
    fun getIgnoredUsers(): Response<List<String>> {
        try {
            val call = heiseService.getIgnoredUsers()

            val response = call.execute()
            if (!response.isSuccessful) {
                return Response.Error()
            }

            val data = response.body()
            if (data == null) {
                return Response.Error()
            }

            // A reply without a forum part, or with a null list, gives Success with an empty list
            // rather than an error.
            val users = data.forum?.ignored_users ?: emptyList()
            return Response.Success(users)

        } catch (e: Exception) {
            e.printStackTrace()
            return Response.Error()
        }
    }

    /**
     * Runs a search through the Retrofit service and parses the raw body with Moshi itself; offset
     * defaults to 0, and every failure, including a JSON null body, gives Error.
     */
    fun getSearchResults(query: String, channel: String, sort: String, offset: Int = 0): Response<StreamPage> {
        try {
            val call = heiseService.getSearchResults(query, channel, sort, offset)

            val response = call.execute()
            if (!response.isSuccessful) {
                return Response.Error()
            }

            // The call yields a raw body that is read as a string and parsed by hand, so the
            // shared StreamPage mapping can be applied.
            val bodyRaw = response.body()!!.string()
            val data = moshi.adapter(heise.model.server.StreamPage::class.java).fromJson(bodyRaw)

            if (data == null) {
                return Response.Error()
            } else {
                return Response.Success(dataMapper.convertStreamPage(data))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Response.Error()
        }
    }

    /**
     * Loads post interactions from the older forum page at the given URL; the result rules match
     * getMetaInformation.
     */
    fun getPostInteractions(url: String): Response<ForumInteractions> {
        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<ForumInteractions>

        var queryUrl = url
        if (!URI(queryUrl).isAbsolute) {
            queryUrl = "https://www.fenlenex.de$url"
        }

        try {
            val response = get(queryUrl)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(OldForumPage::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    // The single-argument convertOldForumPage returns ForumInteractions, unlike
                    // the two-argument form used by the forum loaders, which returns a ForumPage.
                    val page = dataMapper.convertOldForumPage(data)
                    result = Response.Success(page)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * Loads the post form page at the given URL and maps it to a PostPage, using the result rules
     * of getMetaInformation.
     */
    fun getPostPage(url: String): Response<PostPage> {
        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<PostPage>

        var queryUrl = url
        if (!URI(queryUrl).isAbsolute) {
            queryUrl = "https://www.fenlenex.de$url"
        }

        try {
            val response = get(queryUrl)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(heise.model.server.PostPage::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    val page = dataMapper.convertPostPage(data)
                    result = Response.Success(page)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * A rating is sent as a plain GET on the given URL; the reply is mapped to a RateAttempt with
     * the usual result rules.
     */
    fun rate(url: String): Response<RateAttempt> {
        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<RateAttempt>

        var rateUrl = url

        if (!URI(rateUrl).isAbsolute) {
            rateUrl = "https://www.fenlenex.de$rateUrl"
        }

        try {
            val response = get(rateUrl)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(heise.model.server.RateAttempt::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    val attempt = dataMapper.convertRateAttempt(data)
                    result = Response.Success(attempt)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * Sends a forum post as a form POST and maps the reply to a PostAttempt; unlike the GET
     * methods, every failure here, including a JSON null body or malformed JSON, gives Error and
     * never Invalid.
     */
    fun sendPost(url: String, formParams: ArrayMap<String, String>): Response<PostAttempt> {
        if (!hasDataConnection()) {
            return Response.Error()
        }

        var queryUrl = url

        if (!URI(queryUrl).isAbsolute) {
            queryUrl = "https://www.fenlenex.de$url"
        }

        try {
            val response = post(queryUrl, formParams)
            if (!response.isSuccessful) {
                return Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(heise.model.server.PostAttempt::class.java).fromJson(responseJson)
                // Returns directly from inside the try, so no result variable is needed.
                return if (data == null) {
                    Response.Error()
                } else {
                    val attempt = dataMapper.convertPostAttempt(data)
                    Response.Success(attempt)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Response.Error()
        }
    }

    /**
     * Fetches the purchase offer page from a fixed path and maps it with convertPurchasePage.
     */
    fun getPurchaseOffer(): Response<PurchaseInformation> {
        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<PurchaseInformation>

        var url = PURCHASE_OFFER

        if (!URI(url).isAbsolute) {
            url = "https://www.fenlenex.de$url"
        }

        try {
            val response = get(url)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(heise.model.server.PurchaseInformation::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    val info = dataMapper.convertPurchasePage(data)
                    result = Response.Success(info)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * Same as getPurchaseOffer but reads the path ending in "/success"; both replies are parsed as
     * the same PurchaseInformation model.
     */
    fun getPurchaseSuccess(): Response<PurchaseInformation> {
        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<PurchaseInformation>

        var url = PURCHASE_SUCCESS

        if (!URI(url).isAbsolute) {
            url = "https://www.fenlenex.de$url"
        }

        try {
            val response = get(url)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(heise.model.server.PurchaseInformation::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    val info = dataMapper.convertPurchasePage(data)
                    result = Response.Success(info)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * Sends the product id and purchase token to the API service, wrapped in a PurchaseReceipt
     * whose second argument is always true, and returns the token string from the reply; every
     * failure gives Error.
     */
    fun getPlenigoToken(productId: String, purchaseToken: String): Response<String> {
        try {
            val call = heiseApiService.getPurchaseToken(PurchaseReceipt(productId, true, purchaseToken))

            val response = call.execute()
            if (!response.isSuccessful) {
                return Response.Error()
            }

            // This local val hides the purchaseToken parameter; from here on the name refers to
            // the reply body, and the elvis operator returns Error when that body is null.
            val purchaseToken = response.body() ?: return Response.Error()
            return Response.Success(purchaseToken.token)

        } catch (e: Exception) {
            e.printStackTrace()
            return Response.Error()
        }
    }

    /**
     * Reports whether the API confirmed the association: status 204 gives Success(true), any other
     * status gives Success(false), and only an exception gives Error.
     */
    fun setPurchaseAssociation(plenigoToken: String): Response<Boolean> {
        try {
            val associationResponse = heiseApiService.setPurchaseAssociation(plenigoToken).execute()
            // Checking treeCount first skips building the log string when no Timber tree is
            // planted.
            if (Timber.treeCount > 0) {
                Timber.d("set associationResponse: $associationResponse -- ${associationResponse.code()}")
            }

            // For example 204 gives Success(true) while 200 or 404 both give Success(false), so
            // the caller cannot tell those two apart.
            return Response.Success(associationResponse.code() == HTTP_NO_CONTENT)

        } catch (e: Exception) {
            e.printStackTrace()
            return Response.Error()
        }
    }

    /**
     * Same status rule as setPurchaseAssociation: only 204 counts as true, and only an exception
     * gives Error.
     */
    fun getPurchaseAssociation(plenigoToken: String): Response<Boolean> {
        try {
            val associationResponse = heiseApiService.getPurchaseAssociation(plenigoToken).execute()
            if (Timber.treeCount > 0) {
                Timber.d("get associationResponse: $associationResponse -- ${associationResponse.code()}")
            }

            return Response.Success(associationResponse.code() == HTTP_NO_CONTENT)

        } catch (e: Exception) {
            e.printStackTrace()
            return Response.Error()
        }
    }

    /**
     * Downloads raw bytes, returning null instead of a Response when offline, on a non-2xx status
     * or on any exception.
     */
    fun getBytes(url: String): ByteArray? {
        if (!hasDataConnection()) {
            return null
        }

        var queryUrl = url

        // Uses android.net.Uri here instead of java.net.URI; Uri.parse does not throw on malformed
        // input, and isAbsolute is true only when a scheme is present.
        if (!Uri.parse(queryUrl).isAbsolute) {
            queryUrl = "https://www.fenlenex.de$url"
        }

        try {
            // Lowers logging to headers only, so the binary body is not written to the log while
            // it downloads.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS

            val response = get(queryUrl)
            // Sets the level back to BODY after the response arrives and before the body is read.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            return if (!response.isSuccessful) {
                null
            } else {
                response.body!!.bytes()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    private inline fun <reified S, T> getConverted(queryUrl: String, converter: (S) -> T): Response<T> {
        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<T>

        var url = queryUrl
        if (!URI(url).isAbsolute) {
            url = "https://www.fenlenex.de$queryUrl"
        }

        try {
            val response = get(url)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(S::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Invalid()
                } else {
                    val page = converter.invoke(data)
                    result = Response.Success(page)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: JsonDataException) {
            e.printStackTrace()
            result = Response.Invalid()
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    private inline fun <reified S, T> postConverted(queryUrl: String, postData: ArrayMap<String, String>, converter: (S) -> T): Response<T> {
        if (!hasDataConnection()) {
            return Response.Error()
        }

        var result: Response<T>

        var url = queryUrl
        if (!URI(url).isAbsolute) {
            url = "https://www.fenlenex.de$queryUrl"
        }

        try {
            val response = post(url, postData)
            if (!response.isSuccessful) {
                result = Response.Error()
            } else {
                var responseJson = response.body!!.string()

                val data = moshi.adapter(S::class.java).fromJson(responseJson)
                if (data == null) {
                    result = Response.Error()
                } else {
                    val page = converter.invoke(data)
                    result = Response.Success(page)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result = Response.Error()
        }

        return result
    }

    /**
     * Asks ConnectivityManager for the active network; true only when one exists and reports
     * itself connected, whether or not the site itself can be reached.
     */
    private fun hasDataConnection(): Boolean {
        val connectivityManager = heiseApp.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo means no active network, which counts as no connection.
        val isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected

        if (isConnected) {
            if (Timber.treeCount > 0) {
                Timber.d("has data connection")
            }

            return true
        } else {
            if (Timber.treeCount > 0) {
                Timber.d("has no data connection")
            }

            return false
        }
    }

    /**
     * Builds and runs a GET on the shared client; with the default cached = true OkHttp may answer
     * from its disk cache according to the response headers, while false forces a network request.
     */
    private fun get(url: String, cached: Boolean = true): okhttp3.Response {
        val requestBuilder = Request.Builder().get().url(url)
        if (!cached) {
            requestBuilder.cacheControl(CacheControl.FORCE_NETWORK)
        }

        val request = requestBuilder.build()
        val call = client.newCall(request)

        // Runs on the calling thread and throws IOException on network failure, which the callers
        // catch.
        return call.execute()
    }

    /**
     * Builds a form-encoded POST from the map and runs it synchronously on the shared client.
     */
    private fun post(url: String, postData: ArrayMap<String, String>): okhttp3.Response {
        val bodyBuilder = FormBody.Builder()
        // Each key and value is added as one form field in the map's iteration order; FormBody
        // handles the URL encoding.
        for (entry in postData) {
            bodyBuilder.add(entry.key, entry.value)
        }

        val requestBuilder = Request.Builder().url(url).post(bodyBuilder.build())
        val request = requestBuilder.build()
        val call = client.newCall(request)

        return call.execute()
    }

    /**
     * Adds seite=all and artikelseite=all to the query, keeping any existing parameters; for
     * example "/x?a=1" becomes "/x?a=1&seite=all&artikelseite=all". Parameters already present are
     * not replaced, so calling this twice repeats them.
     */
    private fun adjustContentPageUrl(url: String): String {
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("seite", "all")
            .appendQueryParameter("artikelseite", "all")
            .build().toString()
    }

    /**
     * Returns what the shared cookie jar gives for the URL; a string that does not parse as an
     * HTTP URL gives an empty list instead of throwing.
     */
    fun getCookies(url: String): List<Cookie> {
        return url.toHttpUrlOrNull()?.let { cookieJar.loadForRequest(it) } ?: emptyList()
    }
}
