package heise.fragment

import androidx.fragment.app.Fragment

class ThreadFragmentSpecialInlinedViewModelsDefaultClosure(private val thisViewModels: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = thisViewModels
}
