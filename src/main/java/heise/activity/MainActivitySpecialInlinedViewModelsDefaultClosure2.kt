/*
 * Wraps an activity as a no-argument function that returns that activity's ViewModelStore each
 * time it is invoked.
 */
package heise.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
