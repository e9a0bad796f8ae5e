/*
 * Reacts to a broadcast by starting an UpdateManager download with a timestamped .apk name, so
 * downloads started at different milliseconds get distinct files, and passes the intent extra
 * keyed by the pushMessage string.
 */
package com.telbero.android.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnelin.android.arch.platform.update.UpdateManager;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;

public class AppUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new UpdateManager().startDownload(AiQGApplication.getInstance(),
                "示例App",
                "app_update" + System.currentTimeMillis() + ".apk",
                intent.getStringExtra(context.getString(R.string.pushMessage)));
    }
}
