/*
 * Text view that shows a pager's position as "current/total", for example "2/5". setViewPager
 * registers it as the page listener of a ViewPager or LoopViewPager and stores the page count.
 * Each selected page is wrapped into 0 to count-1, saved, passed to an optional PageChangeListener
 * and shown one-based.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.welnelin.android.loopvp.LoopViewPager;

import java.util.Locale;

public class BannerIndicator extends AppCompatTextView implements ViewPager.OnPageChangeListener, LoopViewPager.OnPageChangeListener {
    public int selectedPosition;
    public int mCount;
    public PageChangeListener onPageChangeListener;

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Converts dp to pixels, adding 0.5 before truncation so the result rounds: 3 dp at density
     * 1.5 gives 4.5 + 0.5 = 5 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public PageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Wraps positions from a looping pager into range, negatives included: with mCount 3,
        // position 5 gives 2 and -1 gives (-1 + 3) % 3 = 2. mCount must be above zero, so
        // setViewPager has to run first.
        position = (position % mCount + mCount) % mCount;
        selectedPosition = position;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
        postInvalidate();
        setText(String.format(Locale.getDefault(), "%d/%d", selectedPosition + 1, mCount));
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    public void setOnPageChangeListener(PageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public void setViewPager(ViewGroup viewPager, int count) {
        if (viewPager instanceof ViewPager) {
            ((ViewPager) viewPager).setOnPageChangeListener(this);
            this.mCount = count;
        } else if (viewPager instanceof LoopViewPager) {
            ((LoopViewPager) viewPager).setOnPageChangeListener(this);
            this.mCount = count;
        }
        // For any other ViewGroup no listener is set and mCount keeps its old value, yet the text
        // is still reset to page 1.
        setText(String.format(Locale.getDefault(), "%d/%d", 1, mCount));
    }

    public interface PageChangeListener {
        void onPageSelected(int position);
    }
}
