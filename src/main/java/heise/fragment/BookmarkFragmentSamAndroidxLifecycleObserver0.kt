/*
 * Adapts a (T) -> Unit function into an androidx Observer; onChanged passes each value to it, and
 * equality and hashing follow the wrapped function.
 */
package heise.fragment

import kotlin.jvm.internal.FunctionAdapter

@Suppress("FunctionName")
internal class BookmarkFragmentSamAndroidxLifecycleObserver0<T>(
    private val function: (T) -> Unit,
) : androidx.lifecycle.Observer<T>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter is compared by its delegate, so two wrappers
        // around the same function count as equal.
        return if (other is androidx.lifecycle.Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Uses the delegate's hash so that equal wrappers hash alike.
        return getFunctionDelegate().hashCode()
    }
}
