/*
 * Holds one topic with a name, an optional alias list and a URL.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Topic(val name: String?, val aliases: List<String>?, val url: String?)
