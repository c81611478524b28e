/*
 * Parcelable pairing of a slideshow URL with its required, non-null image.
 */
package heise.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Slideshow(val url: String, val image: Image) : Parcelable
