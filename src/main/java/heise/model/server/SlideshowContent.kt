package heise.model.server

import com.squareup.moshi.JsonClass

/** The `slideshow` object of a [SlideshowPage] (not `Slideshow`: the mapper imports `heise.model.Slideshow`) */
@JsonClass(generateAdapter = true)
data class SlideshowContent(
    val title: String?,
    val images: List<Image>
)
