/*
 * Holds a channel id and index, read from JSON through the adapter Moshi generates.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CurrentChannel(
    val id: String,
    val index: Int
)
