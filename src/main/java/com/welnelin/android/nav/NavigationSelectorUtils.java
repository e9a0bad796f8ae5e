package com.welnelin.android.nav;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

/**
 * Builds the selected / normal state lists of the tab bar from the navigation config.
 */
public class NavigationSelectorUtils {

    /**
     * True for a colour string Color.parseColor accepts, such as "#FF6600".
     */
    public static boolean isColor(String value) {
        if (TextUtils.isEmpty(value) || !value.startsWith("#")) {
            return false;
        }
        try {
            Color.parseColor(value);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Selected (and pressed) text takes the selected colour, other states the normal one; a colour
     * that is missing or unparsable falls back to black.
     */
    public static ColorStateList createColorStateList(String normal, String selected) {
        int normalColor = isColor(normal) ? Color.parseColor(normal) : Color.BLACK;
        int selectedColor = isColor(selected) ? Color.parseColor(selected) : normalColor;
        return new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_pressed}, {}},
                new int[]{selectedColor, selectedColor, normalColor});
    }

    public static StateListDrawable createStateListDrawable(Drawable normal, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
