/*
 * A single View that paints a sample timeline directly in onDraw: a horizontal line along its top
 * edge, then one gray circle with the fixed label "+99" near the top-left corner. initPaints,
 * called by every constructor, converts the dp sizes to pixels and builds the paints. onDraw
 * derives the label and circle positions from circleSize and the measured text bounds. onLayout
 * and onMeasure only delegate to View.
 */
package com.telbero.android.coin.obtain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telbero.android.utils.DensityUtil;

public class TimeLineView2 extends View {

    public static final int grayColor = Color.argb(255, 204, 204, 204);

    static {
        Color.argb(255, 255, 102, 0);
    }

    public static final int defaultLineColor = Color.argb(255, 255, 0, 0);
    public static final int defaultCircleColor = Color.argb(255, 255, 0, 0);
    public static final int defaultTextColor = Color.argb(255, 255, 0, 0);
    public static final int defaultAccentColor = Color.argb(255, 255, 0, 0);

    /**
     * Circle diameter in pixels (30 dp); drawLabel uses half of it as the radius.
     */
    public int circleSize;

    public Paint accentPaint;
    public Paint circlePaint;
    public Paint textPaint;
    public Paint linePaint;
    public int textColor = defaultTextColor;
    public int lineColor = defaultLineColor;

    public int textSize;
    public int lineWidth;
    public Rect textBounds = new Rect();

    public TimeLineView2(Context context) {
        super(context);
        initPaints(context);
    }

    public TimeLineView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public TimeLineView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }


    public final void initPaints(Context context) {
        circleSize = DensityUtil.dip2px(context, 30);
        // textSize is in pixels and is applied to textPaint below, so the label scales with screen
        // density.
        textSize = DensityUtil.dip2px(context, 12);
        lineWidth = DensityUtil.dip2px(context, 2);

        accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentPaint.setColor(defaultAccentColor);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStrokeWidth(10);
        circlePaint.setColor(grayColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);
    }

    public final void drawLabel(Canvas canvas, String label, float textX, float textY, float circleX, float circleY) {
        // Both points are rounded to whole pixels before drawing; the circle is centered on
        // (circleX, circleY) and the text baseline starts at (textX, textY).
        canvas.drawCircle(Math.round(circleX), Math.round(circleY), circleSize / 2.0f, circlePaint);
        canvas.drawText(label, Math.round(textX), Math.round(textY), textPaint);
    }

    public final void drawLine(Canvas canvas) {
        // The line runs at y = 0, so its stroke is centered on the top edge and only half of
        // lineWidth falls inside the view.
        canvas.drawLine(0, 0, getWidth(), 0, linePaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
        // Bounds are measured over characters 0 to 2 of "+99", that is "+9", and the result is
        // reused below to place the text.
        textPaint.getTextBounds("+99", 0, 2, textBounds);

        // At density 2, circleSize is 60, so the circle center is (30, 30); with measured bounds
        // of 20 by 16 pixels, the text starts at x = 10 with its baseline at y = 38.
        final float textX = circleSize / 2.0f - textBounds.width();
        final float textY = circleSize / 2.0f + textBounds.height() / 2.0f;
        final float circleX = circleSize / 2.0f;
        final float circleY = circleSize / 2.0f;

        drawLabel(canvas, "+99", textX, textY, circleX, circleY);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
