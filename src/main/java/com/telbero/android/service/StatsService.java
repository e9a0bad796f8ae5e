/*
 * Started, never bound: each start request flushes the saved statistics once and then stops.
 */
package com.telbero.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telbero.android.utils.statistic.StatsClient;

/**
 * Started by StatsClient.startStatsService: sends the queued statistics batch, then stops.
 */
public class StatsService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        StatsClient.flushSavedStats();
        // stopSelf(startId) ends the service only if no newer start has arrived; START_NOT_STICKY
        // means the system does not restart a killed service.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
