/*
 * Links VendorCouponHistoryActivity's mListView to the R.id.listView view inside the given source
 * view, and clears that link again in unbind. findRequiredViewAsType fails if the view is missing
 * or is not a PullToRefreshListView.
 */
package com.telbero.android.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;

public class VendorCouponHistoryActivity_ViewBinding implements Unbinder {
  public VendorCouponHistoryActivity target;

  @UiThread
  public VendorCouponHistoryActivity_ViewBinding(VendorCouponHistoryActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VendorCouponHistoryActivity target = this.target;
    // unbind may run only once; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
