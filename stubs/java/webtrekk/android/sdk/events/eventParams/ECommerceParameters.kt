// Stand-in for the Webtrekk tracking SDK (not served): e-commerce parameters (only the status values).
package webtrekk.android.sdk.events.eventParams

class ECommerceParameters {
    enum class Status(val value: String) { VIEWED("view"), ADDED_TO_BASKET("add"), PURCHASED("conf") }
}
