/*
 * Mutable property reference to Preferences.trackingEnabled; get and set cast the untyped receiver
 * to Preferences and the value to Boolean, so other types throw ClassCastException.
 */
package heise.activity

import heise.utils.Preferences
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PreferenceActivityInitPreferencesClosure : MutablePropertyReference1Impl(
        Preferences::class.java, "trackingEnabled", "getTrackingEnabled()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Preferences).trackingEnabled

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Preferences).trackingEnabled = value as Boolean
    }
}
