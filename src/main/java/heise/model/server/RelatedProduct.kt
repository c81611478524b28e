/*
 * Holds a related product's optional price, link, title and image, each null when absent.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RelatedProduct(
        val price: Price?,
        val link: Link?,
        val title: String?,
        val image: Image?
)
