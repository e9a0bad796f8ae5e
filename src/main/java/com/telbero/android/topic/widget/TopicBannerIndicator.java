/*
 * Draws a row of dot page markers for a ViewPager, filling the dot for the selected page in a
 * different color. attachViewPager must run first. It builds the two paints from the current
 * colors, registers the view as the pager's page-change listener, stores the page count and
 * computes the content width that onMeasure requests. Page callbacks fold the pager position into
 * the range 0 to pageCount-1, store the selection and forward it to an optional
 * PageChangeListener, then redraw. Most size setters take dp and convert with dpToPx.
 */
package com.telbero.android.topic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * Description:	广告指示器
 */
public class TopicBannerIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Defaults are converted to pixels when the view is constructed, using the context's display
     * density.
     */
    public int radius = dpToPx(getContext(), 3);
    public int selectedRadius = dpToPx(getContext(), 3);
    public int radiusPadding = 1;
    public int dotMargin = dpToPx(getContext(), 3);
    public int paddingTop = dpToPx(getContext(), 15);
    public int paddingLeft = dpToPx(getContext(), 15);
    public int paddingRight = dpToPx(getContext(), 15);
    public int paddingBottom = dpToPx(getContext(), 15);
    public int selectedColor = Color.argb(255, 253, 204, 2);
    public int unselectedColor = Color.argb(255, 248, 248, 248);

    /**
     * Both paints are null until attachViewPager runs; onDraw does not reach them before that
     * because pageCount is still 0.
     */
    public Paint selectedPaint;
    public Paint unselectedPaint;

    /** Measured width. */
    public int measuredWidth;

    /** Content width. */
    public int contentWidth;

    /** Data set. */
    public int selectedPosition;
    public int pageCount;

    public PageChangeListener pageChangeListener;

    /**
     * Receives the pager callbacks after the indicator has mapped positions into the real page
     * range.
     */
    public interface PageChangeListener {
        public void onPageScrollStateChanged(int arg0);

        public void onPageScrolled(int arg0, float arg1, int arg2);

        public void onPageSelected(int arg0);
    }

    public TopicBannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Follows the View measure rules: AT_MOST caps the preferred size at the spec, EXACTLY takes
     * the spec, and UNSPECIFIED takes the preferred size.
     */
    public final int measureSize(int measureSpec, int preferred) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int measureMode = MeasureSpec.getMode(measureSpec);
        int result;

        switch (measureMode) {
            case MeasureSpec.AT_MOST:
                result = Math.min(preferred, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                result = preferred;
        }

        return result;
    }

    public int getDotMargin() {
        return dotMargin;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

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

    public PageChangeListener getOnPageChangeListener() {
        return pageChangeListener;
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

    /** (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int startX = (this.measuredWidth - this.contentWidth) / 2;

        // Dot centers start one radius inside the left and top padding, and each step moves right
        // by one diameter plus dotMargin. At density 1 with the sizes TopicBannerView sets (radius
        // 3, padding 6, margin 9), three dots sit at x = 9, 24 and 39. The last dot's edge plus
        // the right padding then reaches 48, the content width.
        int _cX = this.paddingLeft + radius;
        int _cY = this.paddingTop + radius;

        for (int i = 0; i < pageCount; i++) {
            boolean isSelected = selectedPosition == i;
            if (isSelected) {
                // The selected dot uses selectedRadius, which is kept in pixels; all others use
                // radius.
                canvas.drawCircle(_cX, _cY, this.selectedRadius, this.selectedPaint);
            } else {
                canvas.drawCircle(_cX, _cY, this.radius, this.unselectedPaint);
            }
            _cX += this.radius * 2 + this.dotMargin;
            if (i == pageCount - 1) {
                _cX = -paddingRight + radius;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // contentWidth stays 0 until attachViewPager runs, so an unattached indicator asks for no
        // width; attachViewPager requests a new layout once it is set.
        this.measuredWidth = measureSize(widthMeasureSpec, this.contentWidth);
        // Preferred height is one diameter plus top and bottom padding, which is 12 px at density
        // 1 with radius 3 and padding 3.
        int measuredHeight = measureSize(heightMeasureSpec, this.radius * 2 + paddingBottom + paddingTop);
        setMeasuredDimension(this.measuredWidth, measuredHeight);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
        // The scroll state (idle, dragging or settling) is passed on as it is, not folded like a
        // page index.
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(position);
            postInvalidate();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Folds any pager position into 0..pageCount-1, including negatives: with 4 pages, 25001
        // gives 1 and -1 gives 3. pageCount must be above 0 here, which attachViewPager provides
        // for a ViewPager.
        int virtualPosition = (position % pageCount + pageCount) % pageCount;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(virtualPosition, positionOffset, positionOffsetPixels);
            postInvalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        int virtualPosition = (position % pageCount + pageCount) % pageCount;
        // The folded index is stored so getSelectedPosition and onDraw use the real page; the
        // redraw below happens whether or not a listener is set.
        selectedPosition = virtualPosition;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(virtualPosition);
        }
        postInvalidate();
    }

    public void setDotMargin(int margin) {
        // Like the other padding and radius setters, this takes dp; setRadiusPadding and
        // setSelectedRadius store their value as given.
        this.dotMargin = dpToPx(getContext(), margin);
        invalidate();
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = dpToPx(getContext(), paddingBottom);
        invalidate();
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = dpToPx(getContext(), paddingLeft);
        invalidate();
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = dpToPx(getContext(), paddingRight);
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

    public void setRadiusPadding(int radiusPadding) {
        this.radiusPadding = radiusPadding;
        invalidate();
    }

    /**
     * Colors are copied into the paints only by attachViewPager, so a color set here takes effect
     * on the next attach.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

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

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25, plus 0.5 gives 8.75, which
        // truncates to 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void attachViewPager(ViewGroup viewPager, int size) {
        this.selectedPaint = new Paint();
        this.selectedPaint.setAntiAlias(true);
        this.selectedPaint.setColor(this.selectedColor);
        this.selectedPaint.setStyle(Paint.Style.FILL);
        this.unselectedPaint = new Paint(this.selectedPaint);
        this.unselectedPaint.setColor(this.unselectedColor);

        // Only a ViewPager is wired up; for any other ViewGroup, pageCount keeps its earlier
        // value. setOnPageChangeListener replaces any listener set the same way before.
        if (viewPager instanceof ViewPager) {
            ((ViewPager)viewPager).setOnPageChangeListener(this);
            this.pageCount = size;
        }

        // The width spans every dot, the gaps between them and the side padding: three pages at
        // density 1 give 9*2 + 3*6 + 6 + 6 = 48.
        this.contentWidth = this.dotMargin * (this.pageCount - 1) + this.radius * 2 * this.pageCount + this.paddingRight + this.paddingLeft;

        // onMeasure takes the width from contentWidth, so the view is measured again.
        requestLayout();
        invalidate();
    }

}
