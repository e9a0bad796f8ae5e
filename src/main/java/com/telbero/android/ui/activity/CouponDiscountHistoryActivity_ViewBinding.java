package com.telbero.android.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;

public class CouponDiscountHistoryActivity_ViewBinding implements Unbinder {
  public CouponDiscountHistoryActivity target;

  @UiThread
  public CouponDiscountHistoryActivity_ViewBinding(CouponDiscountHistoryActivity target,
      View source) {
    this.target = target;

    // Throws if the layout has no pull_refresh_list view or that view is not a
    // PullToRefreshListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDiscountHistoryActivity target = this.target;
    // A second unbind is an error. The target is dropped so the binding no longer holds the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
