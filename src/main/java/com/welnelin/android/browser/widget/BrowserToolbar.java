package com.welnelin.android.browser.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar with a centred title and menu items added by id.
 */
public class BrowserToolbar extends Toolbar {
    public TextView titleView;

    public BrowserToolbar(Context context) {
        super(context);
        initView(context);
    }

    public BrowserToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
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

    public void setInnerText(CharSequence text) {
        titleView.setText(text);
    }

    /**
     * Adds an item shown in the bar; a non-zero iconRes shows the icon instead of the title.
     */
    public MenuItem addMenuItem(int id, String title, int iconRes) {
        MenuItem item = getMenu().add(0, id, 0, title);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (iconRes != 0) {
            item.setIcon(iconRes);
        }
        return item;
    }
}
