package heise.model.export

import com.squareup.moshi.JsonClass

/**
 * Used to generate classes for JSON conversion.
 */
@JsonClass(generateAdapter = true)
data class ExportedBookmarks(
    val platform: String,
    val version: Int,
    val bookmarks: List<ExportedBookmark>,
)
