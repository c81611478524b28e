/*
 * Holds the required url_android string for a contact.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(
   generateAdapter = true,
)
data class Contact(
    val url_android: String,
)
