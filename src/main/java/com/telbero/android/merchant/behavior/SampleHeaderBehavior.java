/*
 * Collapses and expands a SearchMerchantHeaderLayout in response to vertical nested scrolls from a
 * RecyclerView. Before the list scrolls, onNestedPreScroll reads the list's first visible position
 * and tells the header whether it is fully shown at the list's top. While that position is 0, it
 * moves the header by the scroll delta, keeping it between fully collapsed (minus its content
 * height) and fully expanded (0). It consumes that delta so the list does not also scroll.
 */
package com.telbero.android.merchant.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telbero.android.merchant.widget.SearchMerchantHeaderLayout;

public class SampleHeaderBehavior extends CoordinatorLayout.Behavior<SearchMerchantHeaderLayout> {

  public SampleHeaderBehavior() {
  }

  public SampleHeaderBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull SearchMerchantHeaderLayout child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
    // Only vertical nested scrolls are accepted, so horizontal ones never reach onNestedPreScroll.
    if ((axes & View.SCROLL_AXIS_VERTICAL) != 0)
      return true;
    return false;
  }

  @Override
  public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull SearchMerchantHeaderLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {

    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

    // This stays 0 for any other layout manager, so the header then moves on every scroll.
    int firstVisibleItem = 0;
    if (target instanceof RecyclerView) {
      RecyclerView recyclerView = (RecyclerView) target;
      if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
        firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
      } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
        // Staggered grids report one position per span, and only the first span's position is
        // used.
        firstVisibleItem = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions((int[]) null)[0];
      }

      // A downward drag (dy < 0) with the header fully shown and the list at its top counts as
      // reaching the top. Every other case reports the other state.
      if (dy < 0 && child.getTranslationY() == 0 && firstVisibleItem == 0) {
        child.onUpRealReach();
      } else {
        child.onUpDownReach();
      }

      if (shouldConsumeScroll(child, dy) && firstVisibleItem == 0) {
        // Example: with a content height of 200 and a translation of -50, a dy of 30 gives -80. A
        // dy of -80 would give 30, which is clamped to 0.
        float nextTranslationY = child.getTranslationY() - (float) dy;
        if (nextTranslationY < -child.getContentHeight()) {
          nextTranslationY = -child.getContentHeight();
        } else if (nextTranslationY > 0f) {
          nextTranslationY = 0f;
        }
        child.setTranslationY(nextTranslationY);
        // The whole dy is reported as consumed even when clamping moved the header by less, so the
        // list does not scroll during this pass.
        consumed[1] = dy;
      }
    }
  }

  @Override
  public boolean onInterceptTouchEvent(CoordinatorLayout parent, SearchMerchantHeaderLayout child, MotionEvent ev) {
    ev.getAction();
    return super.onInterceptTouchEvent(parent, child, ev);
  }

  /**
   * Returns false only for an upward scroll (dy > 0) when the header is already fully collapsed,
   * which lets the list take the scroll. Downward scrolls always return true.
   */
  public final boolean shouldConsumeScroll(SearchMerchantHeaderLayout child, float dy) {
    // 向上滚，不是完全折叠状态
    if (dy > 0 && child.getTranslationY() == -child.getContentHeight()) {
      return false;
    }
    return true;
  }
}
