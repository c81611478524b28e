/*
 * Parcelable record of a related product; its image and price may be null.
 */
package heise.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RelatedProduct(val title: String, val link: Link, val image: Image?, val price: String?) : Parcelable
