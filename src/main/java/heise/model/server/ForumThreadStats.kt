/*
 * Moshi's generated adapter parses thread statistics, and the JSON must supply both non-null
 * integers.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForumThreadStats(val reply_count: Int, val sticky: Int)
