/*
 * A text view that sizes and offsets its compound drawables. initView reads per-side widths and
 * heights and an alignment flag from XML attributes. onSizeChanged records the view size, calls
 * setDrawable for each present drawable with a location code (0 left, 1 top, 2 right, 3 bottom),
 * then reinstalls the drawables. The setters store values and invalidate; the bounds themselves
 * are computed in onSizeChanged.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telbero.android.R;

public class FixedTipTextView extends TextView {


    /**
     * When false, left and right drawables move up toward the first text line, and top and bottom
     * drawables move toward the left edge.
     */
    public boolean isAliganCenter = true;
    /**
     * onSizeChanged sets mWidth before placing the drawables, because setDrawable reads it.
     */
    public int mHeight;
    public int mWidth;
    public int drawableLeftWidth;
    public int drawableTopWidth;
    public int drawableRightWidth;
    public int drawableBottomWidth;
    public int drawableLeftHeight;
    public int drawableTopHeight;
    public int drawableRightHeight;
    public int drawableBottomHeight;
    public boolean isDwMath_content = false;

    public FixedTipTextView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public FixedTipTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public FixedTipTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }


    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Without attributes, as when built from code, all sizes stay 0, which means intrinsic
        // sizes, and alignment stays centered.
        if (attrs != null) {
            // Values are read by styleable index into the matching side fields below. Sizes
            // default to 0 and the flag defaults to true. Recycling first is fine because the
            // values are already copied into locals.
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.FixedTipTextView);
            int drawableL = arr.getDimensionPixelSize(3, 0);
            int drawableT = arr.getDimensionPixelSize(7, 0);
            int drawableR = arr.getDimensionPixelSize(5, 0);
            int drawableB = arr.getDimensionPixelSize(1, 0);
            int drawableL_h = arr.getDimensionPixelSize(2, 0);
            int drawableT_h = arr.getDimensionPixelSize(6, 0);
            int drawableR_h = arr.getDimensionPixelSize(4, 0);
            int drawableB_h = arr.getDimensionPixelSize(0, 0);
            boolean aliganCenter = arr.getBoolean(8, true);
            arr.recycle();

            this.drawableLeftWidth = drawableL;
            this.drawableTopWidth = drawableT;
            this.drawableRightWidth = drawableR;
            this.drawableBottomWidth = drawableB;
            this.drawableLeftHeight = drawableL_h;
            this.drawableTopHeight = drawableT_h;
            this.drawableRightHeight = drawableR_h;
            this.drawableBottomHeight = drawableB_h;
            this.isAliganCenter = aliganCenter;
        }
    }


    private void setDrawable(Drawable drawable, int locationType, int offWidth, int offHeight) {
        // An override of 0 falls back to the intrinsic size, so a side can't be forced to size
        // zero.
        int width = (offWidth != 0) ? offWidth : drawable.getIntrinsicWidth();
        int height = offHeight != 0 ? offHeight : drawable.getIntrinsicHeight();
        int x_offsets = 0;
        int y_offsets = 0;
        switch (locationType) {
            case 0:
            case 2:
                x_offsets = 0;
                //左右两侧Drawable的对齐模式：
                // 1.居中 2.顶部对齐
                if (isAliganCenter) {
                    y_offsets = 0;
                } else {
                    // With 3 lines of height 40 this gives (-3*40)/2 + 40/2 = -60 + 20 = -40, so
                    // the bounds run from -40 to height-40.
                    y_offsets = -getLineCount() * getLineHeight() / 2 + getLineHeight() / 2;
                }
                width = width + x_offsets;
                height = height + y_offsets;
                drawable.setBounds(x_offsets, y_offsets, width, height);
                break;
            case 1:
            case 3:
                //排列模式：
                // 1.居中 2.左端对齐
                if (isAliganCenter) {
                    x_offsets = 0;
                } else {
                    // In a 300-pixel view with a 40-pixel drawable this gives -150 + 20 = -130, so
                    // the horizontal bounds run from -130 to -90.
                    x_offsets = -mWidth / 2 + width / 2;
                }

                // Right and bottom are the size plus the offset, so the drawable keeps its size
                // while it moves. y_offsets stays 0 for top and bottom.
                width = width + x_offsets;
                height = height + y_offsets;
                drawable.setBounds(x_offsets, y_offsets, width, height);
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        Drawable[] drawables = this.getCompoundDrawables();
        Drawable drawable_left = drawables[0];
        Drawable drawable_top = drawables[1];
        Drawable drawable_right = drawables[2];
        Drawable drawable_bottom = drawables[3];


        if (drawable_left != null) setDrawable(drawable_left, 0, drawableLeftWidth, drawableLeftHeight);
        if (drawable_top != null) setDrawable(drawable_top, 1, drawableTopWidth, drawableTopHeight);
        if (drawable_right != null) setDrawable(drawable_right, 2, drawableRightWidth, drawableRightHeight);
        if (drawable_bottom != null) setDrawable(drawable_bottom, 3, drawableBottomWidth, drawableBottomHeight);
        // setCompoundDrawables draws each drawable at its current bounds, so the bounds must be
        // set before this call.
        setCompoundDrawables(drawable_left, drawable_top, drawable_right, drawable_bottom);
    }


    /**
     * Each setter stores its value and invalidates. The value shapes the bounds at the next
     * onSizeChanged.
     */
    public void setAliganCenter(boolean aliganCenter) {
        isAliganCenter = aliganCenter;
        invalidate();
    }

    public void setDrawableBottomHeight(int drawableBottomHeight) {
        this.drawableBottomHeight = drawableBottomHeight;
        invalidate();
    }

    public void setDrawableBottomWidth(int drawableBottomWidth) {
        this.drawableBottomWidth = drawableBottomWidth;
        invalidate();
    }

    public void setDrawableLeftHeight(int drawableLeftHeight) {
        this.drawableLeftHeight = drawableLeftHeight;
        invalidate();
    }

    public void setDrawableLeftWidth(int drawableLeftWidth) {
        this.drawableLeftWidth = drawableLeftWidth;
        invalidate();
    }

    public void setDrawableRightHeight(int drawableRightHeight) {
        this.drawableRightHeight = drawableRightHeight;
        invalidate();
    }

    public void setDrawableRightWidth(int drawableRightWidth) {
        this.drawableRightWidth = drawableRightWidth;
        invalidate();
    }

    public void setDrawableTopHeight(int drawableTopHeight) {
        this.drawableTopHeight = drawableTopHeight;
        invalidate();
    }

    public void setDrawableTopWidth(int drawableTopWidth) {
        this.drawableTopWidth = drawableTopWidth;
        invalidate();
    }
}
