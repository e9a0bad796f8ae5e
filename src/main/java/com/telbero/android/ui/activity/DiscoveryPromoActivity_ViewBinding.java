/*
 * Connects DiscoveryPromoActivity to its layout: the constructor finds the pull-to-refresh list by
 * id and assigns it to the activity's field, failing if the view is missing or of the wrong type,
 * and unbind clears that field and the target.
 */
package com.telbero.android.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;

public class DiscoveryPromoActivity_ViewBinding implements Unbinder {
  public DiscoveryPromoActivity target;

  @UiThread
  public DiscoveryPromoActivity_ViewBinding(DiscoveryPromoActivity target, View source) {
    this.target = target;

    target.pullToRefreshListview = Utils.findRequiredViewAsType(source, R.id.pulltorefreshlistview, "field 'pullToRefreshListview'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryPromoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's network callbacks see a null list view and skip their view
    // updates.
    target.pullToRefreshListview = null;
  }
}
