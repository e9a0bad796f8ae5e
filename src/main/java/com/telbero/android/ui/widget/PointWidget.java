/*
 * Draws a centred horizontal row of dots, one per page: the current page's dot is opaque white and
 * the others half-transparent white. setPointCount changes the count and remeasures, while
 * setPoint only redraws.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A centred row of page dots under an image pager; the dot of the current page is drawn solid.
 * A count of 0 draws nothing.
 */
public class PointWidget extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int pointCount;
    private int point;

    public PointWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp: a density of 2 gives a 6 px radius and a 16 px gap.
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setPointCount(int count) {
        // A negative count becomes 0, and a current dot past the new end resets to the first.
        pointCount = Math.max(0, count);
        if (point >= pointCount) {
            point = 0;
        }
        requestLayout();
        invalidate();
    }

    /** Marks the dot of page position as the current one. */
    public void setPoint(int position) {
        // Not checked against the count; a position outside the row leaves every dot dim.
        point = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With radius 6 and gap 16, three dots need 3*12 + 2*16 = 68 px plus padding; max keeps a
        // count of 0 from adding a negative gap.
        int width = (int) (pointCount * 2 * radius + Math.max(0, pointCount - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pointCount == 0) {
            return;
        }
        float rowWidth = pointCount * 2 * radius + (pointCount - 1) * gap;
        // Starts at the centre of the first dot: in a 100 px wide view the 68 px row gives x = 16
        // + 6 = 22, then 50 and 78.
        float x = (getWidth() - rowWidth) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pointCount; i++) {
            paint.setColor(i == point ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
