/*
 * OkHttp interceptor that rebuilds every outgoing request with fixed cache and export headers and
 * a User-Agent naming the app, Android release, manufacturer and model. It adds the in-app
 * purchase token header only when a non-empty token is stored in preferences.
 */
package heise.remoting

import android.os.Build

import heise.heiseApp
import heise.preferences

import java.io.IOException

import okhttp3.Interceptor

public class HttpHeaderInterceptor : Interceptor {
	@Throws(IOException::class)
	override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
		val original = chain.request()

		val requestBuilder = original.newBuilder()
			//TODO get rid of these headers if they don't serve a purpose any longer
			.header("Cache-Control", "max-stale=120")
			.header("X-Export-Format", "json")
			.header("X-Export-Pretty", "0")
			.header("X-Export-Agent", "ho-app-android")
			.header("X-Export-IAP", "true")
			.header("User-Agent", USER_AGENT)

		val plenigoToken = preferences.plenigoToken

		if (plenigoToken.isNotEmpty()) { requestBuilder.header("X-IAP-Token", heiseApp.preferences.plenigoToken) }

		// Method and body are copied from the original request, so only the headers change.
		return chain.proceed(requestBuilder.method(original.method, original.body).build())
	}

	companion object {
		private val USER_AGENT = "Heise Online/3.9.3-384 (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
	}
}
