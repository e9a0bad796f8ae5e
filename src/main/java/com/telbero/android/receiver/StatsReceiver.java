/*
 * Broadcast receiver that makes StatsClient flush its saved statistics when the action
 * "statisticSendAction" arrives; it ignores every other action.
 */
package com.telbero.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telbero.android.utils.statistic.StatsClient;

public class StatsReceiver extends BroadcastReceiver {
    public StatsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("statisticSendAction")) {
            StatsClient.flushSavedStats();
        }
    }
}
