/*
 * Moshi model of a slideshow page; every field is nullable, so any of them may be missing from the
 * JSON.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SlideshowPage(
    val id: String?,
    val slideshow: SlideshowContent?,
    val image: Image?,
    val ping: List<String>?,
    val ping_tags: PingTags?,
    val webtrekk: WebtrekkParam?
)
