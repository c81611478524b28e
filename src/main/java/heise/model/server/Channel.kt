/*
 * Channel data with colours, logos and its navigation categories; Moshi maps JSON names straight
 * onto these properties.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Channel(
    val id: String,
    val primary_color: String,
    val accent_color: String,
    val colors: Colors,
    val name: String,
    val link: Link,
    val logos: Logos,
    val main_navigation: List<Category>
)
