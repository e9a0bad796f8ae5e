package com.telbero.android.utils.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.telbero.android.utils.zxing.tools.ScanHandler;

/**
 * Closes the scan screen after five minutes without a scan, so an idle camera does not run on.
 */
public final class InactivityTimer {

    public static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    public final ScanHandler scanHandler;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            scanHandler.finish();
        }
    };

    public InactivityTimer(ScanHandler scanHandler) {
        this.scanHandler = scanHandler;
        onActivity();
    }

    /** Starts the five minutes again. */
    public void onActivity() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
