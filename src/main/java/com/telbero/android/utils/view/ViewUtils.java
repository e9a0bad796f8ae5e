/*
 * Debounces clicks by storing the last accepted click time on the view itself.
 */
package com.telbero.android.utils.view;

import android.view.View;

import java.util.Calendar;

public class ViewUtils {

    /**
     * Only accepted clicks refresh the stored time. Example: accepted at 1000 ms, a tap at 1300
     * returns true, and a tap at 1600 is 600 ms later, so it returns false.
     */
    public static boolean isRapidClick(View view) {
        if (view == null) {
            throw new IllegalStateException();
        }
        long currentTime = Calendar.getInstance().getTimeInMillis();
        Object lastTimeObj = view.getTag(view.getId());
        if (lastTimeObj == null) {// view 从未被点击过
            view.setTag(view.getId(), currentTime);
            return false;
        }
        long lastTime = (long) lastTimeObj;
        if (currentTime - lastTime > 500) {//用户点击时间间隔大于500ms
            view.setTag(view.getId(), currentTime);
            return false;
        } else {
            return true;
        }
    }
}
