/*
 * Holds one topic-page entry with three optional text fields.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Themenseite(val themenseite: String?, val titel: String?, val url: String?)
