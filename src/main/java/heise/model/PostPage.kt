/*
 * Holds a posting form's target URL and field names, and builds the submitted parameters from a
 * subject, a body and a notify flag.
 */
package heise.model

import androidx.collection.ArrayMap
import androidx.collection.arrayMapOf

data class PostPage(
		val isAuthorized: Boolean,
		val url: String,
		private val subjectField: String,
		private val bodyField: String,
		private val notifyField: String,
		private val queryFields: Map<String, String>,
		val trackingInfo: TrackingInfo
) {
	fun getFormParams(subject: String, body: String, notify: Boolean): ArrayMap<String, String> {
		var formParams = arrayMapOf(
				subjectField to subject,
				bodyField to body,
				"send_button" to "true",
				notifyField to (if (notify) "1" else "0")
		)
		// Fixed parameters go in last, so a key with the same name overwrites the subject, body or
		// notify entry.
		for ((key, value) in queryFields) {
			formParams.put(key, value)
		}
		return formParams
	}
}
