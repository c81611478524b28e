/*
 * Moshi-parsed server reply pairing a list of forum posts with a total count.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's JSON adapter at build time instead of using reflection.
 */
@JsonClass(generateAdapter = true)
data class ForumResult(
    val hits: List<ForumPost>,
    val total: Int
)
