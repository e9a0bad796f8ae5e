/*
 * Keeps a bottom sheet's drag tied to the list on a ViewPager's visible page. Each layout of the
 * sheet records the sheet in a weak reference. refreshScrollingChild then finds the first
 * ViewPager inside it and picks the page whose left edge sits nearest the current item's scroll
 * offset. It turns nested scrolling on inside that page and off in every other child, then asks
 * the sheet for a new layout. The static helpers walk view trees depth-first, and from reads the
 * behavior back off a view's CoordinatorLayout params.
 */
package com.welnelin.map.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;

/**
 * BottomSheetBehavior for a sheet that holds a ViewPager. The plain behavior drags along with the
 * first scrolling view it finds, which is the first page's list; refreshScrollingChild makes it
 * follow the list on the page that is shown now.
 */
public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    /**
     * Set on each layout of the sheet. It stays null until the first layout, and until then
     * refreshScrollingChild does nothing.
     */
    public WeakReference<V> sheetRef;

    public ViewPagerBottomSheetBehavior() {
        super();
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        sheetRef = new WeakReference<>(child);
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * Only the scrolling views of the current page keep nested scrolling on; the next layout
     * makes the behavior pick up that page's list.
     */
    public void refreshScrollingChild() {
        V sheet = sheetRef != null ? sheetRef.get() : null;
        if (sheet == null) {
            return;
        }
        ViewPager pager = findViewPager(sheet);
        if (pager != null) {
            // Scroll offset of the current item: each page is as wide as the pager minus its
            // horizontal padding, plus the page margin. With item 2, width 1080, no padding and
            // margin 20, target is 2 × 1100 = 2200.
            int target = pager.getCurrentItem() * (pager.getWidth() - pager.getPaddingLeft()
                    - pager.getPaddingRight() + pager.getPageMargin());
            View current = null;
            int best = Integer.MAX_VALUE;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // Decor views are not pages, so they are never picked; the second loop still turns
                // their nested scrolling off.
                if (((ViewPager.LayoutParams) page.getLayoutParams()).isDecor) {
                    continue;
                }
                // A page's offset is its left edge less the left padding. The page closest to
                // target wins, and a tie keeps the earlier child. With no page children, current
                // stays null and every child is switched off.
                int distance = Math.abs(page.getLeft() - pager.getPaddingLeft() - target);
                if (distance < best) {
                    best = distance;
                    current = page;
                }
            }
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                setNestedScrolling(page, page == current);
            }
        }
        sheet.requestLayout();
    }

    public static void setNestedScrolling(View view, boolean enabled) {
        if (view instanceof ViewGroup) {
            // Only views whose nested scrolling is already on, or that implement
            // NestedScrollingChild, are changed; others keep their flag. The walk still goes into
            // every ViewGroup's children, and views that are not ViewGroups are neither changed
            // nor visited further.
            if (ViewCompat.isNestedScrollingEnabled(view) || view instanceof androidx.core.view.NestedScrollingChild) {
                ViewCompat.setNestedScrollingEnabled(view, enabled);
            }
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setNestedScrolling(group.getChildAt(i), enabled);
            }
        }
    }

    public static ViewPager findViewPager(View view) {
        // Depth-first in child order, so the first ViewPager met is returned, the view itself
        // included; returns null when there is none.
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager pager = findViewPager(group.getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(V view) {
        // Throws ClassCastException when the view's params are not CoordinatorLayout params or its
        // behavior is of another type; returns null when no behavior is set.
        return (ViewPagerBottomSheetBehavior<V>) ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior();
    }
}
