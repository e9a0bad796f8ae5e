package com.welnelin.android.nav;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A small badge (red dot or count) that belongs to a target view of a tab.
 */
public class BadgeView extends TextView {

    public View target;
    public int badgeMarginH;
    public int badgeMarginV;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.badgeMarginH = horizontal;
        this.badgeMarginV = vertical;
    }
}
