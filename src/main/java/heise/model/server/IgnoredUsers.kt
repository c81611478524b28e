/*
 * Holds the required list of ignored user strings returned by the server.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IgnoredUsers(
    val ignored_users: List<String>
)
