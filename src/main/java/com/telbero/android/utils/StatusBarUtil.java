/*
 * Makes the status bar transparent with content drawn under it, and can make room for the bar in a
 * given view. applyStatusBarLayout either sizes a placeholder view to the bar height or, when
 * reservedSpac is true, hands off to applyStatusBarPadding, which pads the view's top by that
 * height. Both call setTranslucentStatusBar and share a cached height that is looked up on first
 * need.
 */
package com.telbero.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class StatusBarUtil {

    /**
     * 0 means the height has not been looked up yet; once found it is reused by both apply
     * methods.
     */
    public static int statusBarHeight = 0;

    public static int getDimensionByName(Context context, String name) {
        int result = 0;
        // Looks up a platform dimension from the "android" package by name; an unknown name gives
        // id 0 and a result of 0.
        int resourceId = context.getResources().getIdentifier(name, "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 改变状态栏操作, 若设备支持，则设置透明状态栏，并为状态栏预留空间，防止界面上的元素直接填充到状态栏区域
     *
     * @param window       窗口对象
     * @param view         需要预留空间的View对象，为空时不预留空间
     * @param reservedSpac true:预留相应的空间 false:状态背景下放
     * @return true: 设备支持，并且生效 false:不支持，无用
     */
    public static boolean applyStatusBarLayout(Window window, View view, boolean reservedSpac) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }

        // With reservedSpac true the view is padded instead of resized.
        if (reservedSpac) {
            return applyStatusBarPadding(window, view);
        }

        boolean result = setTranslucentStatusBar(window);
        if (view != null) {

            if (statusBarHeight <= 0)
                statusBarHeight = getDimensionByName(window.getContext(), "status_bar_height");

            // The view gets full width and the status bar height as its height, then is made
            // visible, so it fills the strip that content now draws under.
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            view.setLayoutParams(lp);
            view.setVisibility(View.VISIBLE);

        }

        return result;
    }


    /**
     * 改变状态栏操作, 若设备支持，则设置透明状态栏，并为状态栏预留空间，防止界面上的元素直接填充到状态栏区域
     *
     * @param window 窗口对象
     * @param view   需要预留空间的View对象，为空时不预留空间
     * @return true: 设备支持，并且生效 false:不支持，无用
     */
    public static boolean applyStatusBarPadding(Window window, View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }

        boolean result = setTranslucentStatusBar(window);
        if (view != null) {

            if (statusBarHeight <= 0)
                statusBarHeight = getDimensionByName(window.getContext(), "status_bar_height");
            // Replaces all of the view's padding, so left, right and bottom padding become 0.
            view.setPadding(0, statusBarHeight, 0, 0);

        }

        return result;

    }


    public static boolean setTranslucentStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, the translucent flag is cleared, and the layout flags together
                // with a transparent bar colour let content extend behind a fully clear bar.
                // KitKat only has the translucent flag.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // True for every KitKat or newer device, whichever branch ran.
            return true;
        }

        return false;
    }
}
