// Stands in for the GeTui push SDK's PushService (com.igexin.sdk), the service that keeps the push
// connection. Plain stand-in: there is no push server, so it holds no connection and binds nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
