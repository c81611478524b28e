/*
 * Carries the one required ignore_link string that IgnoreLinkJsonAdapter reads and writes.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IgnoreLink(
    val ignore_link: String
)
