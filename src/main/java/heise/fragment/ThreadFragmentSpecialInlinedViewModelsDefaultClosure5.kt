/*
 * Picks the ViewModelProvider.Factory, preferring the owner's default factory and falling back to
 * the fragment's own.
 */
package heise.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ThreadFragmentSpecialInlinedViewModelsDefaultClosure5(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory?.let { factory ->
            return factory
        }

        // Reached only when the owner does not implement HasDefaultViewModelProviderFactory, for
        // example a plain ViewModelStoreOwner.
        return fragment.defaultViewModelProviderFactory
    }
}
