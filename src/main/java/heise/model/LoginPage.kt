/*
 * Holds a login form's field names and fixed parameters, and turns them plus given credentials
 * into a request URL on the configured login address.
 */
package heise.model

import android.net.Uri
import heise.heiseApp

data class LoginPage(
		private val passwordField: String,
		private val usernameField: String,
		private val queryFields: Map<String, String>,
		val trackingInfo: TrackingInfo
) {
	fun getUrl(username: String, password: String): String {
		var url = Uri.parse(heiseApp.metaInformation.login).buildUpon()
		// Drops any query already in the login address, so only the parameters appended below are
		// sent.
		url.query("")
		for ((key, value) in queryFields) {
			url.appendQueryParameter(key, value)
		}
		url.appendQueryParameter(usernameField, username)
		url.appendQueryParameter(passwordField, password)
		url.appendQueryParameter("permanent", "1")
		return url.build().toString()
	}
}
