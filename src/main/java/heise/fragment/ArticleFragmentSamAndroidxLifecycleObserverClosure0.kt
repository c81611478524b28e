/*
 * Adapts a Kotlin function to the androidx Observer interface, passing each changed value to that
 * function and exposing it as the delegate that equality compares.
 */
package heise.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer wrapping a function; equal to other adapters wrapping the same function
internal class ArticleFragmentSamAndroidxLifecycleObserverClosure0<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        // Hashes the delegate, which keeps hashCode consistent with equals.
        return getFunctionDelegate().hashCode()
    }
}
