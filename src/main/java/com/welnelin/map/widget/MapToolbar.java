/*
 * A toolbar whose title is a separate TextView centered across the whole bar, unlike the default
 * start-aligned title. Each of the three constructors calls initViews, so the title view exists
 * before any setter runs. The setters change only that inner view, and setMenuItem replaces the
 * menu with a single action.
 */
package com.welnelin.map.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

/**
 * <p>Title: MapToolbar<p/>
 * <p>Description: 地图页标题栏，标题居中显示<p/>
 */
public class MapToolbar extends Toolbar {

    public TextView innerTitle;

    public MapToolbar(Context context) {
        super(context);
        initViews(context);
    }

    public MapToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MapToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        // Zero insets keep the default start inset from pushing the title off the bar's true
        // center.
        setContentInsetsRelative(0, 0);
        innerTitle = new TextView(context);
        innerTitle.setEllipsize(TextUtils.TruncateAt.END);
        innerTitle.setSingleLine();
        innerTitle.setLines(1);
        // The single-argument setTextSize takes scaled pixels, so 17 means 17sp.
        innerTitle.setTextSize(17);
        innerTitle.setTextColor(Color.BLACK);
        ActionBar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        // Gravity.CENTER in Toolbar layout params centers the custom view within the bar instead
        // of placing it after the navigation icon.
        layoutParams.gravity = Gravity.CENTER;
        addView(innerTitle, layoutParams);
    }

    public TextView getInnerTitleView() {
        return innerTitle;
    }


    public void setInnerText(@StringRes int resid) {
        innerTitle.setText(resid);
    }


    public void setInnerText(CharSequence text) {
        // A null text is ignored, leaving the previous title shown.
        if (text != null) {
            innerTitle.setText(text);
        }
    }

    public void setInnerTextColor(int color) {
        innerTitle.setTextColor(color);
    }

    public void setInnerTextSize(float size) {
        innerTitle.setTextSize(size);
    }

    public void setMenuItem(int id, String title) {
        final Menu menu = getMenu();
        if (menu == null) {
            return;
        }
        // Clearing first means the menu always ends up holding only this one item, however often
        // this is called.
        menu.clear();
        MenuItem menuItem = menu.add(Menu.NONE, id, Menu.NONE, title);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }
}
