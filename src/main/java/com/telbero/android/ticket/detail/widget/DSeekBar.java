/*
 * Draws a horizontal pill-shaped progress bar. It paints a grey track across the full width, then
 * an orange fill whose length is the progress percentage of the width. setProgress stores the
 * value and invalidates the view, and onDraw recomputes every length from the current size.
 */
package com.telbero.android.ticket.detail.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import timber.log.Timber;

public class DSeekBar extends View {

    public Paint paint;
    public DSeekBar(Context context) {
        super(context);
        initPaint(context);
    }

    public final void initPaint(Context context){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
    }

    /**
     * Percentage, expected in the range 0 to 100. The default shows a half-filled bar.
     */
    public float progress = 50;
    public float halfHeight;
    public float progressWidth = 0;
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getHeight() / 2 is integer division before the result is widened to float. A height of
        // 21 gives 10, not 10.5.
        halfHeight = getHeight() / 2;
        // Width 200 and progress 50 give a fill that ends at 100px.
        progressWidth = progress / 100 * getWidth();
        //画背景
        paint.setColor(Color.rgb(187, 187, 187));
        canvas.drawCircle(halfHeight,halfHeight,halfHeight, paint);//画半圆
        // The line sits at y = 0 with a stroke twice the view's height, so it spreads one height
        // above and one below. The part inside the view covers the full band between the two end
        // caps.
        paint.setStrokeWidth(getHeight()* 2);//宽度
        canvas.drawLine(halfHeight,0,getWidth() - halfHeight,0,paint);//画矩形
        canvas.drawCircle(getWidth() - halfHeight,halfHeight,halfHeight, paint);
        canvas.save();
        // A progress of 0 or less gives no fill, so only the grey track is drawn.
        if (progressWidth <= 0){
            return;
        }
        paint.setColor(Color.rgb(255, 107, 8));
        canvas.drawCircle(halfHeight,halfHeight,halfHeight, paint);//画半圆
        paint.setStrokeWidth(getHeight()* 2);//宽度
        // The fill's right cap is centred at progressWidth - halfHeight so that its right edge
        // lands on progressWidth. With height 20 and progressWidth 100, the cap centre is at 90
        // and its edge reaches 100.
        canvas.drawLine(halfHeight,0,progressWidth - halfHeight,0,paint);//画矩形
        canvas.drawCircle(progressWidth - halfHeight,halfHeight,halfHeight, paint);
        canvas.save();
        Timber.d("====================%s  === %s", halfHeight, progressWidth - halfHeight);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        Timber.d("====================%s", progress);
        invalidate();
    }

    public DSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public DSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint(context);
    }
}
