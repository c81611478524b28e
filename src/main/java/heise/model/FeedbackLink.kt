/*
 * Pairs a URL with a name; neither may be null.
 */
package heise.model

data class FeedbackLink(val url: String, val name: String)
