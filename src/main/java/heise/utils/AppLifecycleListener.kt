/*
 * Tracks whether the app is in the foreground by setting one flag on lifecycle start and stop
 * events. The flag reads false until the first ON_START arrives, and the debug log is written only
 * when a Timber tree is planted.
 */
package heise.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import timber.log.Timber

class AppLifecycleListener : LifecycleObserver {

    var isAppInForeground: Boolean = false

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        isAppInForeground = true
        if (Timber.treeCount > 0) Timber.d("App returning to foreground…, foregroundState = $isAppInForeground")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        isAppInForeground = false
        if (Timber.treeCount > 0) Timber.d("App moving to background…, foregroundState = $isAppInForeground")
    }
}
