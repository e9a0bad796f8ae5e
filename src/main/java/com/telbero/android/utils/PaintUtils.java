package com.telbero.android.utils;

import android.graphics.Paint;
import android.widget.TextView;

public class PaintUtils {

    public static void setBold(TextView tv) {
        tv.getPaint().setFakeBoldText(true);
    }

    public static void setStrikeThrough(TextView tv) {
        // Adds strike-through and anti-aliasing while keeping the existing paint flags.
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
