/*
 * Posts Android toasts to the main thread from any calling thread. A toast is dropped when the
 * context is a finishing Activity, or is neither an Activity nor an Application. Text toasts are
 * shown directly, while resource toasts pass a throttle that shows the "aliwx_net_null" string at
 * most once every 3000 ms, using a shared static timestamp.
 */
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class NotificationUtils {

    /**
     * Bound to the main looper so the posted runnables run on the UI thread whatever thread the
     * caller is on.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Millisecond time the throttled string was last shown; 0 means never, so the first one always
     * passes.
     */
    private static long lastToastTime = 0l;
    
    /**
     * 显示Toast
     *
     * @param txt    内容
     * @param mContext 上下文
     */
    public static void showToast(String txt, final Context mContext) {
        showToastWithDuration(txt, mContext, 0);
    }

    /**
     * 显示有持续时间的Toast
     * @param txt 内容
     * @param mContext 上下文
     * @param duration 持续时间
     */
    private static void showToastWithDuration(final String txt, final Context mContext, final int duration) {
        // Any other context type, such as a Service, gets no toast and no error.
        if ((mContext instanceof Activity && !((Activity) mContext).isFinishing()) ||
                mContext instanceof Application) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, txt, duration).show();
                }
            });
        }
    }
    
    /**
     * 显示有持续时间的资源类型Toast
     * @param resId 字符串资源id
     * @param mContext 上下文
     * @param duration 持续时间
     */
    private static void showThrottledResToast(final int resId, final Context mContext, final int duration) {
        if ((mContext instanceof Activity && !((Activity) mContext).isFinishing()) ||
                mContext instanceof Application) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // "aliwx_net_null" 提示在3秒内只显示一次
                    if (ResourceLoader.getIdentifier(mContext, "string", "aliwx_net_null") != resId ||
                            lastToastTime==0 ||
                            System.currentTimeMillis()-lastToastTime>3000) {
                        // Only the throttled string records its time, so other resources never
                        // reset its window; e.g. shown at 1000, skipped at 3500 (2500 ≤ 3000),
                        // shown again at 4100.
                        if(ResourceLoader.getIdentifier(mContext, "string", "aliwx_net_null") == resId) {
                            lastToastTime=System.currentTimeMillis();
                        }
                        Toast.makeText(mContext, resId, duration).show();
                    }
                }
            });
        }        
    }

    public static void showResToast(final int resId, final Context mContext) {
        // Duration 0 is Toast.LENGTH_SHORT.
        showThrottledResToast(resId, mContext, 0);
    }

}
