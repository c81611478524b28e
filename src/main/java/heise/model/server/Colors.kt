/*
 * Holds the colour settings for dark mode and light mode.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(
   generateAdapter = true,
)
data class Colors(
    val dark_mode: ColorMode,
    val light_mode: ColorMode,
)
