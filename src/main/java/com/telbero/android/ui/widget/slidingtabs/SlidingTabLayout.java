/*
 * Builds a horizontally scrolling row of tabs, one per page of a ViewPager, and keeps the row in
 * step with that pager. setViewPager creates the tab views from the adapter and registers a single
 * internal listener on the pager. When a page is selected, that listener moves the underline,
 * scrolls the row to the tab and passes the event on to the outer listener. setCustomTabView and
 * setScrollingDisabled are only read while tabs are built, so they must be called before
 * setViewPager. TabStrip holds the tab views and draws the underline and dividers itself.
 */
package com.telbero.android.ui.widget.slidingtabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager, titled with the adapter's page titles. A tab may use
 * its own layout (setCustomTabView), else a plain TextView. Tapping a tab shows its page; the
 * selected tab is underlined in the indicator colour and a divider colour is drawn between tabs.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The scroll view's only child; because of setFillViewport it is at least as wide as the view.
     */
    public final TabStrip tabStrip;
    /**
     * Keyed by page position, like customTextIds; setCustomTabView always writes both maps
     * together, so a key found here has its text id in the other map.
     */
    public final SparseIntArray customLayouts = new SparseIntArray();
    public final SparseIntArray customTextIds = new SparseIntArray();
    /**
     * Position to tab view, whether custom or default; cleared and refilled by every setViewPager
     * call.
     */
    public final SparseArray<View> tabViews = new SparseArray<>();
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * One fixed instance, so setViewPager can remove it from the previous pager before it
     * registers on the next one.
     */
    private final InternalPageListener internalPageListener = new InternalPageListener();
    /**
     * Also sets the tab widths, but only for tabs built by a later setViewPager call; the touch
     * and scroll checks read it live.
     */
    public boolean scrollingDisabled;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the full view width, which is what lets weight-1 tabs share that
        // width evenly.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /** The tabs then share the width and the row does not scroll. */
    public void setScrollingDisabled() {
        scrollingDisabled = true;
    }

    /** The tab at position is inflated from layoutResId, its title put in textViewId. */
    public void setCustomTabView(int position, int layoutResId, int textViewId) {
        customLayouts.put(position, layoutResId);
        customTextIds.put(position, textViewId);
    }

    public View getCustomTabView(int position) {
        return tabViews.get(position);
    }

    /**
     * Only the first colour is used; a call with no arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.indicatorPaint.setColor(colors[0]);
        // The strip, not this view, paints the underline, so the strip is the view to redraw.
        tabStrip.invalidate();
    }

    public void setDividerColors(int... colors) {
        tabStrip.dividerPaint.setColor(colors[0]);
        tabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Tabs are rebuilt from scratch, so old views and positions never mix with the new pager's
        // pages.
        tabStrip.removeAllViews();
        tabViews.clear();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(internalPageListener);
        }
        viewPager = pager;
        // A null pager leaves an empty row that is not attached to any pager.
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(internalPageListener);
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter no tabs are built; changes to the adapter later are not watched, so
        // setViewPager has to be called again to pick them up.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab;
            TextView title;
            // indexOfKey is used because customLayouts.get returns 0 for a missing key, which
            // could not be told apart from a real value.
            if (customLayouts.indexOfKey(i) >= 0) {
                tab = LayoutInflater.from(getContext()).inflate(customLayouts.get(i), tabStrip, false);
                // findViewById can return null when the id is not in the layout; the null check
                // below then leaves the tab without a title.
                title = (TextView) tab.findViewById(customTextIds.get(i));
            } else {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // 12 dp in pixels, so at density 3 the padding is 36 px on each side.
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                title.setPadding(padding, padding, padding, padding);
                tab = title;
            }
            if (title != null) {
                title.setText(adapter.getPageTitle(i));
            }
            // The click listener needs a final copy of the loop index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // With scrolling disabled each tab has zero width and weight 1, so n tabs each get 1/n
            // of the strip; otherwise each tab is as wide as its content.
            LinearLayout.LayoutParams params = scrollingDisabled
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tabStrip.addView(tab, params);
            tabViews.put(i, tab);
        }
        // The underline starts on the pager's current page; the row is not scrolled to it here.
        tabStrip.selected = pager.getCurrentItem();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means a drag is never taken from the tabs, so the row does not scroll.
        return !scrollingDisabled && super.onInterceptTouchEvent(ev);
    }

    /**
     * Every callback is passed on to pageChangeListener when one is set; only onPageSelected also
     * changes the row.
     */
    public class InternalPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The underline jumps to the new tab when the page is selected; onPageScrolled does
            // not move it during a swipe.
            tabStrip.selected = position;
            tabStrip.invalidate();
            View tab = tabViews.get(position);
            if (tab != null && !scrollingDisabled) {
                // Scrolls so the tab's left edge meets the view's left edge; smoothScrollTo clamps
                // to the scroll range, so the last tabs stop at the end of the row.
                smoothScrollTo(tab.getLeft(), 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /** The row of tab views; draws the selected tab's underline and the dividers. */
    public static class TabStrip extends LinearLayout {
        public final Paint indicatorPaint = new Paint();
        public final Paint dividerPaint = new Paint();
        /**
         * Index of the child to underline; a value outside 0 to childCount-1 matches no child, and
         * then nothing is underlined.
         */
        public int selected;

        public TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // A LinearLayout normally skips onDraw, so without this the underline and dividers
            // would never be drawn.
            setWillNotDraw(false);
            // Dividers are 1 dp wide.
            dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A view group runs onDraw before its children are drawn, so these lines lie beneath
            // the tabs' own content.
            super.onDraw(canvas);
            int height = getHeight();
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (i == selected) {
                    // A bar 2 dp tall along the bottom of the selected tab; with height 48 px and
                    // density 2 it spans y 44 to 48.
                    canvas.drawRect(child.getLeft(), height - 2 * density, child.getRight(), height, indicatorPaint);
                }
                if (i > 0) {
                    // A vertical line on the left edge of each tab after the first, covering the
                    // middle half of the height: with height 48 it runs from y 12 to 36.
                    canvas.drawLine(child.getLeft(), height / 4f, child.getLeft(), height * 3 / 4f, dividerPaint);
                }
            }
        }
    }
}
