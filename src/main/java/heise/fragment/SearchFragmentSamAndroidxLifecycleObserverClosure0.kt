/*
 * Adapts a Kotlin function into an androidx Observer: each changed value goes straight to the
 * function, and equality and hashing follow the wrapped function.
 */
package heise.fragment

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class SearchFragmentSamAndroidxLifecycleObserverClosure0(
    private val function: (t: Any) -> Unit

) : FunctionAdapter, Observer<Any> {

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(t: Any) {
        function.invoke(t)
    }

    /**
     * Any Observer that is also a FunctionAdapter counts as equal when it wraps an equal function,
     * even if it is another adapter class.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
