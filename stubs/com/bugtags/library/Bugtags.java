// Stands in for the Bugtags bug-reporting SDK (com.bugtags.library), whose reporting service can't
// be had. Plain stand-in: the lifecycle and touch hooks the app calls do nothing.
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

public class Bugtags {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
