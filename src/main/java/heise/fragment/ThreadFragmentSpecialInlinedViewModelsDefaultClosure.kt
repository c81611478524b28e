/*
 * Function object whose invoke always returns the fragment passed to its constructor.
 */
package heise.fragment

import androidx.fragment.app.Fragment

class ThreadFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
