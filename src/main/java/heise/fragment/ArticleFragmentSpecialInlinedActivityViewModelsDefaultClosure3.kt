/*
 * Supplies the host activity's default ViewModelProvider.Factory when invoked, and throws
 * IllegalStateException if the fragment has no activity.
 */
package heise.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ArticleFragmentSpecialInlinedActivityViewModelsDefaultClosure3(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
