/*
 * Holds an optional image and an optional link for a channel logo.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(
   generateAdapter = true,
)
data class ChannelLogo(
    val image: Image?,
    val link: Link?,
)
