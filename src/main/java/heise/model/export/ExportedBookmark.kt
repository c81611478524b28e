/*
 * Holds one exported bookmark for Moshi to read and write; url, channel and both dates are
 * required, and every other property has a default.
 */
package heise.model.export

import com.squareup.moshi.JsonClass
import heise.model.Channel
import java.util.Date

@JsonClass(generateAdapter = true)
data class ExportedBookmark(
    val url: String,
    val articleId: String? = null,
    val channel: Channel,
    val title: String? = null,
    val imagePath: String? = null,
    val imageRatio: Float? = null,
    val comment: String? = null,
    val isExternal: Boolean = true,
    val isHeisePlus: Boolean = false,
    val articleDate: Date,
    val bookmarkDate: Date,
)
