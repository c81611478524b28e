/*
 * Wraps an optional PostFields value under the JSON key write, with a Moshi adapter generated for
 * it.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostForum2(
    val write: PostFields?
)
