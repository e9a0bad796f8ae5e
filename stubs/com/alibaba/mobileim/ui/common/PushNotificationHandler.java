// Plain stand-in for the OpenIM SDK's PushNotificationHandler, written from the app's calls.
package com.alibaba.mobileim.ui.common;

import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.mobileim.YWChannel;

/** The SDK's new-message notification in the status bar. */
public class PushNotificationHandler {
    /** Id of the IM notification. */
    public static final int NOTIFICATION_ID = 0x1f1f;
    private static final PushNotificationHandler INSTANCE = new PushNotificationHandler();

    public static PushNotificationHandler getInstance() {
        return INSTANCE;
    }

    public void cancelNotification() {
        Context ctx = YWChannel.getApplication();
        if (ctx == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NOTIFICATION_ID);
        }
    }
}
