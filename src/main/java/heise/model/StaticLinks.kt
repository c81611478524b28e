/*
 * Holds two strings, imprint and privacy, as one immutable value.
 */
package heise.model

data class StaticLinks(
    val imprint: String,
    val privacy: String
)
