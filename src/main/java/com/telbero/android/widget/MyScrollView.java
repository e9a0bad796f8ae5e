/*
 * Scroll view whose measured height can be capped by a maximum read from XML.
 */
package com.telbero.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.telbero.android.R;

public class MyScrollView extends ScrollView {

    /**
     * Maximum height in pixels. A value of 0, or the negative match_parent and wrap_content codes
     * returned by getLayoutDimension, leaves measuring unchanged.
     */
    public int mMaxHeight;

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyScrollView);
        // Reads attribute index 0 of the MyScrollView styleable, falling back to the current
        // value, which is 0 when unset.
        mMaxHeight = a.getLayoutDimension(0, mMaxHeight);
        a.recycle();
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a positive cap, the parent's height spec is replaced by AT_MOST the cap: with a 300
        // px cap, 500 px of content measures at most 300 px and the rest scrolls.
        heightMeasureSpec = mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
