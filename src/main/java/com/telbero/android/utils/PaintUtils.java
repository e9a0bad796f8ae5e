package com.telbero.android.utils;

import android.graphics.Paint;
import android.widget.TextView;

public class PaintUtils {

    public static void setBold(TextView tv) {
        tv.getPaint().setFakeBoldText(true);
    }

    public static void setStrikeThrough(TextView tv) {
        // setFlags replaces every paint flag, so only strike-through and anti-aliasing remain set.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
