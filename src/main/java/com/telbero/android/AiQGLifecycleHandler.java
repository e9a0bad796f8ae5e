package com.telbero.android;

import android.app.Activity;

import com.welnelin.android.arch.platform.EmptyActivityLifecycleCallbacks;

/**
 * Counts resumed and paused activities of the app, to tell whether it is in the foreground.
 */
public class AiQGLifecycleHandler extends EmptyActivityLifecycleCallbacks {

    public static int resumed;
    public static int paused;

    public static boolean isApplicationInForeground() {
        return resumed > paused;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumed;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++paused;
    }
}
