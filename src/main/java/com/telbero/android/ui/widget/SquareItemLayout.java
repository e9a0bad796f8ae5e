/*
 * A RelativeLayout that always lays itself out as a square whose side is the width it is given.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareItemLayout extends RelativeLayout {
    public SquareItemLayout(Context context) {
        super(context);
    }

    public SquareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareItemLayout(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 正方形
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        // Takes the width just measured and forces it as an exact size on both axes before the
        // normal RelativeLayout pass.
        int childWidth = getMeasuredWidth();
        int measureSpec = MeasureSpec.makeMeasureSpec(childWidth,
                MeasureSpec.EXACTLY);
        // Example: a width spec of exactly 300 with a height spec of at most 800 gives a 300 by
        // 300 layout, with its children measured inside that square.
        super.onMeasure(measureSpec, measureSpec);

    }
}
