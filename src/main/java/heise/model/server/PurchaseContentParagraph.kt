/*
 * Holds required text content plus optional size, align, strong and noMarginBottom values.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseContentParagraph(
    val content: String,
    val size: String?,
    val align: String?,
    val strong: Boolean?,
    val noMarginBottom: Boolean?,
) : PurchaseContentEntry
