/*
 * Draws one dashed line through the middle of the view: horizontal when orientation equals
 * defaultOrientation (0), vertical otherwise. The constructor reads dash length, gap, stroke
 * width, color and orientation from the DashLineView styleable once and puts them into a single
 * Paint that onDraw reuses; setBgColor recolors that paint later.
 */
package com.telbero.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.telbero.android.R;

/**
 * 自定义虚线View
 *
 */
public class DashLineView extends View {
    /**
     * 虚线的方向
     */
    public int orientation;
    /**
     * 默认虚线方向水平
     */
    public static int defaultOrientation = 0;

    /**
     * 虚线画笔
     */
    public Paint paint;

    public DashLineView(Context context) {
        this(context, null);
    }

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.DashLineView, 0, 0);
        // 虚线图案的线的长度
        int lineLength;
        // 虚线图案间的间隙的长度
        int lineGapLength;
        // 虚线线宽
        int lineWidth;
        // 虚线颜色
        int lineColor;
        try {
            // Attributes are read by index 0 to 4, so they follow the declared order of the
            // styleable; missing ones fall back to a 5px dash, a 5px gap, a 3px width and a fully
            // transparent color.
            lineLength = typedArray.getDimensionPixelSize(0, 5);
            lineGapLength = typedArray.getDimensionPixelSize(1, 5);
            lineWidth = typedArray.getDimensionPixelSize(2, 3);
            lineColor = typedArray.getColor(3, 0x00000000);
            orientation = typedArray.getInt(4, defaultOrientation);
        } finally {
            // recycle sits in finally so the TypedArray is returned even if a read throws.
            typedArray.recycle();
        }

        //创建画笔，画笔的宽度就是虚线宽度！！！
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        // The array alternates on and off lengths, so each 5px dash is followed by a 5px gap;
        // phase 0 starts on a dash.
        paint.setPathEffect(new DashPathEffect(new float[]{lineLength, lineGapLength}, 0));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (orientation == defaultOrientation) {
            float y = getHeight() * 0.5f;
            canvas.drawLine(0, y, getWidth(), y, paint);
        } else {
            float x = getWidth() * 0.5f;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
    }

    /**
     * Changes the dash paint's color, not the view background; invalidate makes onDraw run again
     * with the new color.
     */
    public void setBgColor(@NonNull int color) {
        paint.setColor(color);
        invalidate();
    }
}
