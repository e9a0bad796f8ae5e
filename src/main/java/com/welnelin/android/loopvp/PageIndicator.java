/*
 * Draws one row of dots for the pages of a ViewPager or LoopViewPager and fills in the dot of the
 * selected page. setViewPager registers the view as the pager's page-change listener, reads the
 * page count, builds both paints and computes the content width; onMeasure and onDraw then read
 * that state. Page callbacks fold the position into 0..pageCount-1, store the selected page, pass
 * events on to an optional PageChangeListener and request a redraw. The paints take their colors
 * only in setViewPager, so colors must be set before it is called.
 */
package com.welnelin.android.loopvp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class PageIndicator extends View implements ViewPager.OnPageChangeListener, LoopViewPager.OnPageChangeListener {

    /***********************
     * 1.状态
     * 2.通过viewPager设置viewPager监听
     * 2.1 viewPager
     * 2.1.1 获取页面数量
     * <p>
     *
     * 绘制、大小计算
     *************************/
    public int selectedPosition;
    /**
     * Stays 0 until setViewPager reads the adapter count; while it is 0 onDraw draws nothing, so
     * the paints that setViewPager creates are never touched before they exist.
     */
    public int pageCount;
    /**
     * These initializers call getContext(), which works because Java runs field initializers after
     * the View super constructor has stored the context. Sizes are pixels converted from dp: at
     * density 2, 2.25 dp becomes 5 px.
     */
    public int radius = dpToPx(getContext(), 2.25f);
    public int selectedRadius = dpToPx(getContext(), 3f);
    public Paint selectedPaint;
    public Paint unselectedPaint;
    /**
     * Plain pixels, not dp; it is added to the radius to size the outer circle of each dot.
     */
    public int radiusPadding = 1;
    public int dotMargin = dpToPx(getContext(), 3f);
    public int contentWidth;
    public int paddingTop = dpToPx(getContext(), 15f);
    public int paddingBottom = dpToPx(getContext(), 15f);
    public int selectedColor = Color.argb(255, 255, 255, 255);
    /**
     * Alpha 0, so by default the unselected paint is fully transparent.
     */
    public int unselectedColor = Color.argb(0, 255, 255, 255);
    /**
     * Set in onMeasure and used by onDraw to center the row of dots.
     */
    public int measuredWidth;
    public PageChangeListener pageChangeListener;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resolves a wanted size against a MeasureSpec. UNSPECIFIED takes the wanted size, AT_MOST
     * caps it (106 wanted under an 80 limit gives 80), and EXACTLY takes the spec size.
     */
    public final int measureDimension(int measureSpec, int size){
        int specSize = MeasureSpec.getSize(measureSpec);
        int resultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        switch(specMode) {
            case MeasureSpec.UNSPECIFIED:
                resultSize = size;
                break;
            case MeasureSpec.AT_MOST:
                resultSize = Math.min(size, specSize);
                break;
            case MeasureSpec.EXACTLY:
                resultSize = specSize;
                break;
            default:
                resultSize = size;
        }
        return resultSize;
    }

    public int getDotMargin() {
        return dotMargin;
    }

    public PageChangeListener getOnPageChangeListener() {
        return pageChangeListener;
    }

    @Override
    public int getPaddingBottom() {
        return paddingBottom;
    }

    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    public int getRadius() {
        return radius;
    }

    public int getRadiusPadding() {
        return radiusPadding;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getSelectedRadius() {
        return selectedRadius;
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centers the row: a measured width of 200 and a content width of 106 give startX 47, so
        // the first center is at 47 + radius.
        int startX = (measuredWidth - contentWidth) / 2;
        // The row starts paddingTop below the top edge, and the dot centers sit one radius lower.
        int startY = paddingTop + radius;
        int cx = startX + radius, cy = startY;
        for (int i = 0; i< pageCount; i++) {
            boolean selectedItem = selectedPosition == i;
            // Each dot is two concentric circles in opposite paints: first the outer one,
            // radiusPadding wider, then the inner one drawn over it. The selected dot uses
            // selectedRadius instead of radius.
            if (selectedItem) {
                canvas.drawCircle(cx, cy, selectedRadius + radiusPadding, unselectedPaint);
                canvas.drawCircle(cx, cy, selectedRadius, selectedPaint);
            } else {
                canvas.drawCircle(cx, cy, radius + radiusPadding, selectedPaint);
                canvas.drawCircle(cx, cy, radius, unselectedPaint);
            }
            // Moves to the next center by one dot diameter, plus the outer padding on both sides
            // and dotMargin.
            cx += 2 * (radius + radiusPadding) + dotMargin;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from contentWidth, which stays 0 until setViewPager has run.
        measuredWidth = measureDimension(widthMeasureSpec, contentWidth);
        // The height is sized from radius only, not from selectedRadius.
        int height = paddingTop + paddingBottom + radius * 2;
        int measuredHeight = measureDimension(heightMeasureSpec, height);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The state (idle, dragging or settling) is passed on as it is, not folded like a position.
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
            postInvalidate();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Folds any position into 0..pageCount-1, including negative ones: -1 with 5 pages gives
        // (-1 + 5) % 5 = 4, and 7 gives 2. pageCount must be above 0 here, because % 0 throws
        // ArithmeticException.
        position = (position % pageCount + pageCount) % pageCount;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            postInvalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Same folding as in onPageScrolled, but here the selection is stored and the redraw
        // posted even when no listener is set.
        position = (position % pageCount + pageCount) % pageCount;
        selectedPosition = position;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        postInvalidate();
    }

    /**
     * Takes dp and converts it. Like the other setters it only invalidates and never calls
     * requestLayout.
     */
    public void setDotMargin(int dotMargin) {
        this.dotMargin = dpToPx(getContext(), dotMargin);
        invalidate();
    }

    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = dpToPx(getContext(), paddingBottom);
        invalidate();
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = dpToPx(getContext(), paddingTop);
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = dpToPx(getContext(), radius);
        invalidate();
    }

    /**
     * Unlike setRadius, radiusPadding and selectedRadius are stored as pixels, without dp
     * conversion.
     */
    public void setRadiusPadding(int radiusPadding) {
        this.radiusPadding = radiusPadding;
        invalidate();
    }

    /**
     * Updates only the field; the paints keep the color they were given in setViewPager.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    /**
     * Stored as given, without being folded into the page range.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        invalidate();
    }

    public void setSelectedRadius(int selectedRadius) {
        this.selectedRadius = selectedRadius;
        invalidate();
    }

    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
        invalidate();
    }

    public void setViewPager(ViewGroup viewPagerable) {
        // Each call creates fresh paints; the unselected paint copies the selected paint's
        // settings and changes only the color.
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(selectedColor);
        selectedPaint.setStyle(Paint.Style.FILL);


        unselectedPaint = new Paint(selectedPaint);
        unselectedPaint.setColor(unselectedColor);
        // The pager's adapter must be set before this call, because its count is read directly.
        if (viewPagerable instanceof ViewPager) {
            ((ViewPager) viewPagerable).setOnPageChangeListener(this);
            pageCount = ((ViewPager) viewPagerable).getAdapter().getCount();
        }else if (viewPagerable instanceof LoopViewPager) {
            ((LoopViewPager) viewPagerable).setOnPageChangeListener(this);
            pageCount = ((LoopViewPager) viewPagerable).getAdapter().getCount();
        }
        // Computed only here, so later radius or margin changes leave the measured width as it
        // was. For 5 pages, margin 9 and radius 7: 9 * 4 + 2 * 7 * 5 = 106 px. onMeasure takes the
        // width from it, so the view is measured again.
        contentWidth = dotMargin * (pageCount - 1) + 2 * radius * pageCount;
        requestLayout();
        invalidate();
    }

    public interface PageChangeListener {
        void onPageScrollStateChanged(int position);
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixel);
        void onPageSelected(int position);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 2.75 is 8.25 +
     * 0.5, which gives 8.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
