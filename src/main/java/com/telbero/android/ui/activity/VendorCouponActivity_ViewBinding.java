/*
 * Connects VendorCouponActivity's mListView to the list_view view under the given root and clears
 * that reference on unbind. The lookup fails if the view is missing or of another type. Unbind
 * works only once: a second call throws.
 */
package com.telbero.android.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;

public class VendorCouponActivity_ViewBinding implements Unbinder {
  public VendorCouponActivity targetActivity;

  @UiThread
  public VendorCouponActivity_ViewBinding(VendorCouponActivity target, View source) {
    this.targetActivity = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VendorCouponActivity target = targetActivity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    targetActivity = null;

    target.mListView = null;
  }
}
