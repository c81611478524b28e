/*
 * Calls the untyped producer and casts its result to ViewModelStoreOwner; any other result throws
 * ClassCastException.
 */
package heise.fragment

import androidx.lifecycle.ViewModelStoreOwner

class ThreadFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: Function0<*>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke() as ViewModelStoreOwner
}
