/*
 * Binds VendorCouponCommentListActivity's list and no-result label to the review_listview and
 * no_result views under the given root, and nulls both on unbind. Each lookup fails at
 * construction if its view is missing or of the wrong type. targetActivity acts as the bound flag:
 * unbind clears it first, so a second unbind throws.
 */
package com.telbero.android.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;

public class VendorCouponCommentListActivity_ViewBinding implements Unbinder {
  public VendorCouponCommentListActivity targetActivity;

  @UiThread
  public VendorCouponCommentListActivity_ViewBinding(VendorCouponCommentListActivity target,
      View source) {
    this.targetActivity = target;

    target.mReviewListview = Utils.findRequiredViewAsType(source, R.id.review_listview, "field 'mReviewListview'", PullToRefreshListView.class);
    target.mTvNoResult = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'mTvNoResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VendorCouponCommentListActivity target = targetActivity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    targetActivity = null;

    target.mReviewListview = null;
    target.mTvNoResult = null;
  }
}
