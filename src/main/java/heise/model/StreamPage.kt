/*
 * Immutable value holding one page's title, id, streams, top topics and tracking info; as a data
 * class it compares and copies by all five.
 */
package heise.model

data class StreamPage(
    val title: String,
    val id: String,
    val streams: List<Stream>,
    val topTopics: List<Topic>,
    val trackingInfo: TrackingInfo
)
