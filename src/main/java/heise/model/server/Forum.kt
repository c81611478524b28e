/*
 * Holds one forum's id, link and post count, parsed from JSON by Moshi.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Forum(
        val forum_id: String?,
        val link: Link,
        val post_count: Int
)
