/*
 * Immutable slideshow page with a title, an id, an image list and tracking data.
 */
package heise.model

data class SlideshowPage(val title: String,
                         val id: String,
                         val images: List<Image>,
                         val trackingInfo: TrackingInfo)
