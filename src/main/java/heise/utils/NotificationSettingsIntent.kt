package heise.utils

import android.content.Context
import android.content.Intent

/** The system screen of the app's notification settings, see [getNotificationSettingsIntent] */
val Context.notificationSettingsIntent: Intent get() = getNotificationSettingsIntent(this)
