// Stand-in for the CleverPush push and chat SDK (not served): the service apps extend to filter
// incoming notifications (there is no push backend, so nothing arrives).
package com.cleverpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import com.cleverpush.Notification;

public abstract class NotificationExtenderService extends Service {
    /** @return true to suppress the notification */
    protected abstract boolean onNotificationProcessing(Notification notification);

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
