package heise.fragment

import android.os.Bundle
import android.view.View
import heise.initializer
import heise.utils.OnAppInitialized
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the fragments that receive EventBus events while their view exists. Calls [onAppInitialized]
 * once the app's initialization (started and shown by the activity) has succeeded; subclasses call it
 * themselves in onViewCreated if it already has.
 */
abstract class EventBusFragment : BasicFragment() {

    private var isWaitingForInit = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isWaitingForInit = !initializer.isSuccess
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnAppInitialized) {
        if (isWaitingForInit && event.errorMessage == null) {
            isWaitingForInit = false
            onAppInitialized()
        }
    }

    /** Called once the app's initialization has succeeded */
    open fun onAppInitialized() {}

    /** @return whether the fragment consumed the back press */
    open fun onBackPressed(): Boolean = false
}
