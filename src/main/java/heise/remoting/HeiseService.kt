/*
 * Retrofit interface for the site's endpoints, covering login and account data, forum postings and
 * users, search, and ignore lists. Each method returns a Call that the caller must execute. Typed
 * bodies depend on the converter configured on the Retrofit instance, while search results come
 * back as a raw ResponseBody.
 */
package heise.remoting

import heise.model.server.FeedbackLink
import heise.model.server.ForumPage
import heise.model.server.ForumUser
import heise.model.server.IgnoreLinkPage
import heise.model.server.IgnoredUsersPage
import heise.model.server.LoginInfo
import heise.model.server.MyAccount

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface HeiseService {
	/**
	 * Without a leading slash, this path resolves against the base URL's path, unlike the
	 * root-relative paths below.
	 */
	@GET("sso/login/urls")
	fun getLoginInfo(): Call<LoginInfo>

	@GET("/account/me")
	fun getMyAccount(): Call<MyAccount>

	/**
	 * Tokens are sent in a form-encoded body, and the reply is read as a map from string keys to
	 * ForumUser.
	 */
	@FormUrlEncoded
	@POST("/forum/user/info/")
	fun getUserInfo(@Field("tokens") tokens: String): Call<Map<String, ForumUser>>

	/**
	 * By default, this requests up to 1000 postings from offset 0 at level 0 in a single call.
	 */
	@GET("/forum/data/postings/")
	fun getForumThreads(
		@Query("forum") forum: String,
		@Query("from") from: Int = 0,
		@Query("size") size: Int = 1000,
		@Query("level") level: Int = 0
	): Call<ForumPage>

	/**
	 * Same endpoint as getForumThreads, but filtered by thread and in ascending order by default.
	 */
	@GET("/forum/data/postings/")
	fun getThreadPosts(
		@Query("thread") thread: String,
		@Query("from") from: Int = 0,
		@Query("size") size: Int = 1000,
		@Query("order") order: String = "asc"
	): Call<ForumPage>

	@GET("/forum/posting-{postId}/feedback-links/")
	fun getFeedbackLinks(@Path("postId") postId: String): Call<List<FeedbackLink>>

	/**
	 * The channel argument is sent as the make query parameter.
	 */
	@GET("/suche/")
	fun getSearchResults(
		@Query("q") query: String,
		@Query("make") channel: String,
		@Query("sort_by") sort: String,
		@Query("offset") offset: Int
	): Call<ResponseBody>

	@GET("/forum/user-{userId}/ignore-link/")
	fun getIgnoreLink(@Path("userId") userId: String): Call<IgnoreLinkPage>

	@GET("/forum/ignored-users/")
	fun getIgnoredUsers(): Call<IgnoredUsersPage>
}
