/*
 * Mutable property reference to Preferences.showNavBar; get and set cast the receiver to
 * Preferences and a set value to Boolean, throwing on other types.
 */
package heise.activity

import heise.utils.Preferences
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PreferenceActivityInitPreferencesClosure4 : MutablePropertyReference1Impl(
        Preferences::class.java, "showNavBar", "getShowNavBar()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Preferences).showNavBar

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Preferences).showNavBar = value as Boolean
    }
}
