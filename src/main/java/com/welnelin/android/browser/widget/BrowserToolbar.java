/*
 * Toolbar whose only added child is a single-line black title, centred and cut with an ellipsis at
 * the end; initView builds that view and setInnerText writes into it.
 */
package com.welnelin.android.browser.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar with a centred title.
 */
public class BrowserToolbar extends Toolbar {
    public TextView titleView;

    public BrowserToolbar(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        // Drops the toolbar's start and end content insets so the centred title is measured
        // against the full width instead of being shifted.
        setContentInsetsRelative(0, 0);
        titleView = new TextView(context);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setTextSize(17f);
        titleView.setTextColor(Color.BLACK);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(titleView, params);
    }

    /**
     * Requires initView to have run, which the constructor ensures.
     */
    public void setInnerText(CharSequence text) {
        titleView.setText(text);
    }
}
