/*
 * After boot it clears the stored widget-enabled flag. On UPDATE_APP_WIDGET it schedules an
 * inexact fifteen-minute alarm that broadcasts back to this receiver.
 */
package com.telbero.android.appwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telbero.android.utils.PreferenceUtils;

@Deprecated
public class TodayAppWidgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            PreferenceUtils.putBoolean("com.telbero.android.APP_WIDGET_ENABLED", false);
        } else if ("UPDATE_APP_WIDGET".equals(intent.getAction())) {
            AlarmManager mAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The first trigger is an absolute elapsed-realtime value of fifteen minutes, so the
            // alarm fires soon if that time has passed. ELAPSED_REALTIME does not wake the device,
            // and the same PendingIntent replaces any earlier alarm. The alarm's intent has no
            // action, so neither branch runs when it arrives.
            mAlarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                    AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                    PendingIntent.getBroadcast(context, 0, new Intent(context, TodayAppWidgetReceiver.class), 0)
            );
        }
    }
}
