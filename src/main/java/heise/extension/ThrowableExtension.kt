/*
 * Runs block when this throwable matches any given class; otherwise rethrows it.
 */
package heise.extension

import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf

fun <R> Throwable.multicatch(vararg classes: KClass<out Any>, block: () -> R) = when {
    classes.any { klass -> this::class.isSubclassOf(klass) } -> block()
    else -> throw this
}
