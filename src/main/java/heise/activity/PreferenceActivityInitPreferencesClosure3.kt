/*
 * Mutable property reference to Preferences.fontSize; set accepts any Number and converts it with
 * toInt, so 14.7 is stored as 14.
 */
package heise.activity

import heise.utils.Preferences
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PreferenceActivityInitPreferencesClosure3 : MutablePropertyReference1Impl(
        Preferences::class.java, "fontSize", "getFontSize()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Preferences).fontSize

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Preferences).fontSize = (value as Number).toInt()
    }
}
