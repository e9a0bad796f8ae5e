package com.telbero.android.utils;

import android.app.Activity;

import com.telbero.android.R;

/**
 * Slide animations between screens; call right after startActivity or finish. Opening a screen
 * slides it in from the right while the current one leaves to the left; going back slides the
 * previous screen in from the left while the closing one leaves to the right.
 */
public class ActivityTransitions {

    private static void open(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    private static void close(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /** The current screen exits: a new one opens on top. */
    public static void exitTransition(Activity activity) {
        open(activity);
    }

    /** The previous screen enters again: the current one closes. */
    public static void enterTransition(Activity activity) {
        close(activity);
    }

    public static void forward(Activity activity) {
        open(activity);
    }

    public static void backward(Activity activity) {
        close(activity);
    }

    public static void back(Activity activity) {
        close(activity);
    }

    public static void enter(Activity activity) {
        open(activity);
    }

    public static void animate(Activity activity) {
        open(activity);
    }

    /** The new screen enters. */
    public static void applyEnterTransition(Activity activity) {
        open(activity);
    }

    public static void applyOpenTransition(Activity activity) {
        open(activity);
    }

    public static void applyTransition(Activity activity) {
        open(activity);
    }

    /** The current screen exits by closing. */
    public static void applyExitTransition(Activity activity) {
        close(activity);
    }

    public static void startTransition(Activity activity) {
        open(activity);
    }

    public static void finishTransition(Activity activity) {
        close(activity);
    }
}
