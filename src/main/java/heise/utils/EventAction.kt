package heise.utils

/**
 * Generic enum class to distinguish between actions for an event.
 */
enum class EventAction {
    ADD,
    REMOVE
}
