/*
 * Makes a RecyclerView take the full height of its content instead of the height its parent
 * offers.
 */
package com.telbero.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 高度随内容完全展开的RecyclerView，内部不再自行滚动
 */
public class ExpandRecyclerView extends RecyclerView {
    public ExpandRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ExpandRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // An AT_MOST spec with a huge size lets the layout manager grow to fit every item; the
        // shift keeps the size clear of the two high bits MeasureSpec uses for the mode.
        int expandHeight = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandHeight);
    }
}
