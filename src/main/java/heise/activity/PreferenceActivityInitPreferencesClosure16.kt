/*
 * Mutable property reference to Preferences.showBookmarkComment; the receiver must be a
 * Preferences and a set value a Boolean, or the cast throws ClassCastException.
 */
package heise.activity

import heise.utils.Preferences
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PreferenceActivityInitPreferencesClosure16 : MutablePropertyReference1Impl(
        Preferences::class.java, "showBookmarkComment", "getShowBookmarkComment()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Preferences).showBookmarkComment

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Preferences).showBookmarkComment = value as Boolean
    }
}
