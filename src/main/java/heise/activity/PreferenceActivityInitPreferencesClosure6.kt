/*
 * Mutable property reference to Preferences.design; set converts any Number with toInt, so a Long
 * 3 or a Double 3.9 both store 3.
 */
package heise.activity

import heise.utils.Preferences
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PreferenceActivityInitPreferencesClosure6 : MutablePropertyReference1Impl(
        Preferences::class.java, "design", "getDesign()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Preferences).design

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Preferences).design = (value as Number).toInt()
    }
}
