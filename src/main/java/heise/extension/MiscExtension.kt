/*
 * Generic helpers: a conditional apply, a casting layout inflate, and a map filter dropping null
 * values.
 */
package heise.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun <T> T.applyIf(condition: Boolean, block: T.() -> Unit) = let {
    if (condition) {
        it.apply(block)
    } else {
        it
    }
}

/**
 * attachToRoot defaults to true only when a root is given.
 */
inline fun <V : View> LayoutInflater.inflateAs(layoutId: Int, root: ViewGroup? = null, attachToRoot: Boolean = root != null) = inflate(layoutId, root, attachToRoot) as V

fun <K, V> Map<K, V?>.filterNotNullValues(): Map<K, V> = mapNotNull { (key, value) ->
    value?.let {
        key to it
    }
}.toMap()
