/*
 * Adapts a Kotlin function to an androidx Observer by calling it with each onChanged value. It
 * also exposes that function, so equality follows the wrapped function.
 */
package heise.viewmodel

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class LoginViewModelSamAndroidxLifecycleObserverClosure0<T> constructor(private val function: Function1<T, Unit>) :
    Observer<T>,
    FunctionAdapter {
    override fun onChanged(value: T) = this.function.invoke(value)

    /**
     * Two adapters around the same function compare equal, and hashCode uses the same delegate, so
     * a freshly built adapter matches an earlier one.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> &&
            other is FunctionAdapter &&
            this.getFunctionDelegate() == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = this.function

    override fun hashCode(): Int = this.getFunctionDelegate().hashCode()
}
