/*
 * A server stream in JSON; all six fields may be null.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Stream(
    val flags: Map<String, String>?,
    val id: String?,
    val link: Link?,
    val stream: List<StreamEntry>?,
    val hidden: Int?,
    val title: String?
)
