/*
 * Lets a model expose optional tracking data; internal search defaults to null.
 */
package heise.model

interface Trackable {
    val trackingInfo: TrackingInfo?
    val internalSearch: String?
        get() = null
}
