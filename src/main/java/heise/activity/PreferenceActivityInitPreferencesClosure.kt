package heise.activity

import heise.utils.Preferences
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PreferenceActivityInitPreferencesClosure : MutablePropertyReference1Impl(
        Preferences::class.java, "isTrackingEnabled", "isTrackingEnabled()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Preferences).isTrackingEnabled

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Preferences).isTrackingEnabled = value as Boolean
    }
}
