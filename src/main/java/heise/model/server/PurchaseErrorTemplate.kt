/*
 * Holds a server purchase error's message text and its link, read from JSON with Moshi.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

/**
 * Both properties are non-null, so Moshi's generated adapter rejects JSON missing either key.
 */
@JsonClass(generateAdapter = true)
data class PurchaseErrorTemplate(
    val text: String,
    val url: Link,
)
