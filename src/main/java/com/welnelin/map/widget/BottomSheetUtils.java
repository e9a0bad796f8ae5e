/*
 * Links a ViewPager to the enclosing bottom sheet that uses ViewPagerBottomSheetBehavior, so that
 * the sheet tracks the newly shown page's scrolling content. bindBottomSheet walks up the view
 * tree to find that sheet and, only if one is found, registers a page listener. On each page
 * selection the listener asks the behavior to refresh its scrolling child.
 */
package com.welnelin.map.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

public final class BottomSheetUtils {

    /**
     * Searches the pager's ancestors for a view with a {@link ViewPagerBottomSheetBehavior} and,
     * if one is found, attaches a listener that refreshes the behavior when a page is selected.
     */
    public static void bindBottomSheet(final ViewPager viewPager) {
        View bottomSheet = findBottomSheetView(viewPager);
        if (bottomSheet != null) {
            viewPager.addOnPageChangeListener(new BottomSheetViewPagerListener(viewPager, bottomSheet));
        }
    }

    /**
     * Checks the starting view itself before its ancestors. The walk ends with null when the
     * parent is not a View, such as the window root.
     */
    public static View findBottomSheetView(View view) {
        while (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams coordinatorLayoutParams =
                        (CoordinatorLayout.LayoutParams) lp;
                if (coordinatorLayoutParams.getBehavior() instanceof ViewPagerBottomSheetBehavior) {
                    return view;
                }
            }
            ViewParent parent = view.getParent();
            view = parent != null && parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    public static class BottomSheetViewPagerListener extends ViewPager.SimpleOnPageChangeListener {
        public final ViewPager pager;
        public final ViewPagerBottomSheetBehavior<View> behavior;

        @Override
        public void onPageSelected(int position) {
            // Posting defers the refresh until the current page-change dispatch has finished,
            // rather than running it inside the callback.
            pager.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            behavior.refreshScrollingChild();
                        }
                    });
        }

        private BottomSheetViewPagerListener(final ViewPager pager, View bottomSheet) {
            this.pager = pager;
            // The behavior is resolved once, when the listener is built, and reused for every page
            // change.
            this.behavior = ViewPagerBottomSheetBehavior.from(bottomSheet);
        }
    }
}
