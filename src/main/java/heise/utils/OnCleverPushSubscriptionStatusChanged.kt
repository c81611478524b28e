/*
 * Declares an empty class with no members or behavior, with its unused-declaration warning
 * suppressed.
 */
package heise.utils

@Suppress("unused")
class OnCleverPushSubscriptionStatusChanged
