/*
 * Intercepts each incoming push notification, logs the push and consent flags, and answers from
 * the stored push setting.
 */
package heise.utils

import com.cleverpush.Notification
import com.cleverpush.service.NotificationExtenderService
import heise.heiseApp
import timber.log.Timber

class MyNotificationExtenderService : NotificationExtenderService() {
    override fun onNotificationProcessing(notification: Notification) = run  {
        // Checking for planted trees first skips building the interpolated message when no logging
        // tree is installed.
        if (Timber.treeCount > 0) {
            Timber.d("onNotificationProcessing - push: ${heiseApp.preferences.isPushEnabled} -- consent: ${heiseApp.hasCMPConsent}")
        }
        // Returns true only when push is disabled in preferences; consent is logged but never
        // affects the result.
        !heiseApp.preferences.isPushEnabled
    }
}
