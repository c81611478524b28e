/*
 * Holds three account-related links; Moshi reads it through AccountJsonAdapter.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Account(
    val login_link: Link,
    val registration_link: Link,
    val password_retrieval: Link
)
