/*
 * Places children in rows that wrap when the next child would pass the content width. onMeasure
 * and onLayout each walk the visible children with the same wrap rule, so the rows counted for
 * size match the rows placed; children marked GONE are skipped in both. The row limit stops
 * measuring at the first child that would open a row past it, and onLayout gives such children an
 * empty rectangle. Each setter stores its value and requests a new layout.
 */
package com.telbero.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new row when a child no longer fits, with
 * fixed spacing between children and between rows. With a row limit set, children past the last
 * allowed row are not shown.
 */
public class FlowLayout extends ViewGroup {

    private int childSpacing;
    private int rowSpacing;
    /**
     * No limit by default; a value of 0 hides every child.
     */
    private int maxRows = Integer.MAX_VALUE;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Horizontal gap between children in a row, in pixels. */
    public void setChildSpacing(int childSpacing) {
        this.childSpacing = childSpacing;
        requestLayout();
    }

    /** Vertical gap between rows, in pixels. */
    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
        requestLayout();
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width means no wrapping, so everything goes on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int rows = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A row's first child always stays on that row even when wider than the line, because
            // the wrap test needs lineWidth above 0. With a 300-pixel line and spacing 10,
            // children 120, 120 and 80 give widths 120, then 250, then 340 > 300, so the 80 starts
            // row two.
            if (rows == 0 || (lineWidth > 0 && lineWidth + childSpacing + w > maxLineWidth)) {
                if (rows == maxRows) {
                    break;
                }
                if (rows > 0) {
                    // Each finished row's height plus the row gap is added when the next row
                    // opens; the last row is added after the loop.
                    usedHeight += lineHeight + rowSpacing;
                }
                rows++;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += childSpacing + w;
                lineHeight = Math.max(lineHeight, h);
            }
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // With no visible children lineHeight is still 0, so only the padding counts.
        usedHeight += lineHeight;

        int width = resolveSize(Math.max(usedWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(usedHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rows = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This is the same rule as in onMeasure: x already includes the spacing after the
            // previous child, so x + w > maxRight equals lineWidth + spacing + w > line width.
            if (rows == 0 || (x > getPaddingLeft() && x + w > maxRight)) {
                if (rows > 0) {
                    y += lineHeight + rowSpacing;
                }
                rows++;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            // Unlike onMeasure, the loop continues past the limit, so every later child is hidden
            // too.
            if (rows > maxRows) {
                // Past the row limit: laid out empty so it takes no space.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + w, y + h);
            x += w + childSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
