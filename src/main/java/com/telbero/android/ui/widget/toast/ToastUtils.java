/*
 * Shows short or long Android toasts, either centered, at the bottom, or with an icon above the
 * text, and accepts calls from any thread. Each show path drops an empty message. On the main
 * thread it then cancels the toast held in currentToast, then stores and shows the new one. On
 * other threads it posts the same request to the main handler and returns at once. The one-line
 * methods only pick gravity, duration or icon and delegate, so a new toast replaces the previous
 * one instead of queueing behind it.
 */
package com.telbero.android.ui.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.welnelin.android.vendor.RpcEngine;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.utils.DensityUtil;

public class ToastUtils {

    /**
     * Last toast created here; written by the show methods on the main thread and set back to null
     * by cancelToast right after cancelling it.
     */
    public static Toast currentToast;

    /**
     * Also the re-entry point for posts from background threads, so those calls reach
     * showToastWithGravity on the main thread.
     */
    public static void showToastAt(String message, boolean runLong, final int gravity) {
        ToastUtils.showToastWithGravity(message, runLong, gravity);
    }


    /**
     * 显示居中的Toast
     *
     * @param message
     * @param long_from_short ：true显示时间长， false显示时间短
     */
    public static void showToast(String message, boolean long_from_short) {
        ToastUtils.showToastWithGravity(message, long_from_short, Gravity.CENTER);
    }

    public static Context getContext() {
        return AiQGApplication.getInstance();
    }

    public static void showToastWithGravity(final String message, final boolean runLong, final int gravity){
        // A null or empty message returns before cancelling, so whatever toast is already showing
        // stays up.
        if(TextUtils.isEmpty(message))return;
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            cancelToast();
            // Failures are swallowed: if makeText throws, currentToast stays null after the
            // cancel; if show throws, it holds the unshown toast.
            try {
                // For the setGravity call below, gravity BOTTOM|CENTER_HORIZONTAL gets a y offset
                // of 150 pixels, while CENTER, or BOTTOM alone, gets 0 because only that exact
                // combination matches.
                currentToast = Toast.makeText(getContext(), message, runLong?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
                // bottom toasts are lifted off the screen edge
                currentToast.setGravity(gravity, 0, gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)?150:0);
                currentToast.show();
            }catch (Throwable throwable){}
        }else {
            // The runnable runs later, so this method returns before the toast exists and before
            // currentToast changes.
            RpcEngine.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastAt(message, runLong, gravity);
                }
            });
        }
    }

    /**
     * Same thread handling as showToastWithGravity, but always centered and drawn with its own
     * TextView instead of the default toast layout.
     */
    public static void showIconToast(final String message, final boolean runLong, @DrawableRes final int iconRes){
        if(TextUtils.isEmpty(message))return;
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            cancelToast();
            try {
                currentToast = Toast.makeText(getContext(), message,runLong?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
                currentToast.setGravity(Gravity.CENTER, 0, 0);
                // 10 dp and 5 dp become pixels for the current density; the vertical value is also
                // the gap between icon and text.
                int hPadding = DensityUtil.dip2px(getContext(),10.0F);
                int vPadding = DensityUtil.dip2px(getContext(),5.0F);
                TextView textView = new TextView(getContext());
                textView.setTextColor(Color.WHITE);
                textView.setText(message);
                textView.setPadding(hPadding,vPadding,hPadding,vPadding);
                textView.setTextSize(16);
                textView.setCompoundDrawablePadding(vPadding);
                textView.setBackgroundResource(R.drawable.shape_toast);
                // iconRes in the top slot stacks the icon above the message; 0 leaves the other
                // three slots empty.
                textView.setCompoundDrawablesWithIntrinsicBounds(0,iconRes,0,0);
                currentToast.setView(textView);
                currentToast.show();
            }catch (Throwable throwable){}
        }else {
            RpcEngine.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showIconToast(message, runLong, iconRes);
                }
            });
        }
    }

    public static void showStringToast(@StringRes int resId) {
        ToastUtils.showStringResToast(resId);
    }

    public static void showStringResToast(@StringRes int resId) {
        // Resolves the text through the application context, then takes the default path:
        // bottom-centered and short.
        String message = getContext().getString(resId);
        ToastUtils.showDefaultToast(message);
    }

    public static void showDefaultIconToast(String message) {
        ToastUtils.showIconToast(message, true, 2131231630);
    }

    public static void showBottomToast(String message, boolean long_from_short) {
        ToastUtils.showToastWithGravity(message, long_from_short, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public static void showMessageToast(final String message) {
        ToastUtils.showDefaultToast(message);
    }

    public static void showDefaultToast(String message) {
        // The style most short forms below end in: bottom-centered and short.
        ToastUtils.showBottomToast(message, false);
    }

    // Short forms used by other screens of the app, each joined to the method above that does
    // the same job.
    public static void show(String message) {
        ToastUtils.showDefaultToast(message);
    }

    public static void show(@StringRes int resId) {
        ToastUtils.showStringResToast(resId);
    }

    public static void showText(String message) {
        ToastUtils.showDefaultToast(message);
    }

    public static void showMessage(String message) {
        ToastUtils.showMessageToast(message);
    }

    public static void showToast(String message) {
        // Centers the toast and keeps it short, unlike show and showText, which put it at the
        // bottom.
        ToastUtils.showToast(message, false);
    }

    public static void showWarning(String message) {
        ToastUtils.showDefaultToast(message);
    }

    public static void showWarning(@StringRes int resId) {
        ToastUtils.showStringResToast(resId);
    }

    public static void showNotice(String message) {
        ToastUtils.showDefaultIconToast(message);
    }

    public static void showRewardToast(String message) {
        ToastUtils.showDefaultIconToast(message);
    }

    public static void cancelToast() {
        // The null check makes repeated cancels harmless, and clearing the field drops the
        // reference to the old toast.
        if(currentToast != null){
            currentToast.cancel();
            currentToast = null;
        }
    }
}
