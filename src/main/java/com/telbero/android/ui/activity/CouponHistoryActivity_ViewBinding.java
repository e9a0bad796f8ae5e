package com.telbero.android.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;
import com.telbero.android.ui.widget.slidingtabs.SlidingTabLayout;

public class CouponHistoryActivity_ViewBinding implements Unbinder {
  public CouponHistoryActivity target;

  @UiThread
  public CouponHistoryActivity_ViewBinding(CouponHistoryActivity target, View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong type throws here, before onCreate goes on.
    target.mStrip = Utils.findRequiredViewAsType(source, R.id.coupon_strip, "field 'mStrip'", SlidingTabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.coupon_pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponHistoryActivity target = this.target;
    // A second unbind throws. Clearing the target and both fields drops the references to the
    // activity and its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStrip = null;
    target.mPager = null;
  }
}
