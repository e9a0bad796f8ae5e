/*
 * Spaces the cells of a grid RecyclerView evenly and paints the gaps in a single colour.
 * getItemOffsets reserves space around each item based on its column and row, reading the column
 * count from the GridLayoutManager on every call. onDraw then fills a strip below and a strip to
 * the right of each visible child.
 */
package com.telbero.android.ui.commend.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public Paint paint;
    public int spacing; //间距

    public DividerItemDecoration(int spacing, @ColorInt int color) {
        this.spacing = spacing;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);// 设置画笔颜色
        paint.setStyle(Paint.Style.FILL);// 设置画笔风格
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        int spanCount = getSpanCount(parent);

        boolean isInFirstRow = isInFirstRow(parent, position, spanCount);

        // Worked example for 3 columns and spacing 18: right is 12 and spacing - right is 6.
        // Columns 0, 1 and 2 get left/right offsets of 0/12, 6/6 and 12/0, so each cell loses 12
        // in total and every gap between neighbours is 18.
        int right = (spanCount - 1) * spacing / spanCount;
        int left =  position % spanCount * (spacing - right);
        // Only the first row gets top space, equal to the right value above (12 in that example);
        // every row gets the full spacing below.
        int top = isInFirstRow ? ((spanCount - 1) * spacing / spanCount) : 0;
        int bottom = spacing;

        // The third argument is the right offset, computed as right - left, not a right edge.
        outRect.set(left, top, right - left, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c, parent);
    }

    /**
     * Each child gets a spacing-tall bar under it across its width, and a spacing-wide bar to its
     * right that runs from its top to spacing below its bottom.
     */
    public final void drawDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // 水平方向
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + spacing;
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }

            // 垂直方向
            top = child.getTop();
            bottom = child.getBottom() + spacing;
            left = child.getRight() + params.rightMargin;
            right = left + spacing;
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    public final boolean isInFirstRow(RecyclerView parent, int itemPositiion, int spanCount) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // Rows fill by index, so with 3 columns positions 0 to 2 form the first row. Layout
            // managers other than a grid never count as first row.
            return (itemPositiion / spanCount) + 1 == 1;
        } else {
            return false;
        }
    }

    public final int getSpanCount(RecyclerView parent) {
        // Stays -1 when the layout manager is not a GridLayoutManager.
        int spanCount = -1;

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }

        return spanCount;
    }
}
