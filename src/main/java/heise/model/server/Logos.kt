/*
 * Holds two logos, one per display mode, with a generated Moshi adapter.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Logos(
        val dark_mode: Logo,
        val light_mode: Logo)
