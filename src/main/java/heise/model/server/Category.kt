/*
 * Navigation entry listed by Channel; Moshi reads it through CategoryJsonAdapter.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Category(
    val id: String,
    val title: String,
    val link: Link
)
