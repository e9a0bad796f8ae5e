/*
 * Keeps a ViewPager placed just below a LinearLayout sibling inside a CoordinatorLayout. Whenever
 * that layout moves or resizes, the pager's top is set to the layout's visible bottom edge.
 */
package com.telbero.android.merchant.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

public class RecyclerViewBehavior extends CoordinatorLayout.Behavior<ViewPager> {

  public RecyclerViewBehavior() {
  }

  public RecyclerViewBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean layoutDependsOn(CoordinatorLayout parent, ViewPager child, View dependency) {
    return dependency instanceof LinearLayout;
  }

  @Override
  public boolean onDependentViewChanged(CoordinatorLayout parent, ViewPager child, View dependency) {

    // The visible bottom is height plus translation. For example, a 300px header translated by
    // -120 puts the pager at 180. The value is clamped at 0 so the pager never goes above the
    // parent's top.
    float y = dependency.getHeight() + dependency.getTranslationY();
    if (y < 0) {
      y = 0;
    }
    child.setY(y);
    // Returning true tells CoordinatorLayout that the child's position changed.
    return true;
  }
}
