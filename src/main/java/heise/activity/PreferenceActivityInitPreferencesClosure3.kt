package heise.activity

import heise.utils.Preferences
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PreferenceActivityInitPreferencesClosure3 : MutablePropertyReference1Impl(
        Preferences::class.java, "fontScale", "getFontScale()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Preferences).fontScale

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Preferences).fontScale = (value as Number).toInt()
    }
}
