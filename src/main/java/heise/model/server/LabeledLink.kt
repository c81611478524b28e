/*
 * Link paired with a title; both may be absent in JSON.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LabeledLink(
    val link: Link?,
    val title: String?,
)
