/*
 * Immutable PurchaseContentEntry holding an image source string plus integer width and height.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseContentImage(
    val src: String,
    val width: Int,
    val height: Int,
) : PurchaseContentEntry
