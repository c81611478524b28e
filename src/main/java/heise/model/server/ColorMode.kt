/*
 * Pairs the accent and primary strings of one colour mode.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(
   generateAdapter = true,
)
data class ColorMode(
    val accent: String,
    val primary: String,
)
