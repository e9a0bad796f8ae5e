/*
 * Binds TopupHistoryFragment's pull-to-refresh list to the view with id p2r_lv in the constructor
 * and clears that field in unbind, so the fragment must not use the list after unbinding.
 */
package com.telbero.android.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;

/**
 * The binding of TopupHistoryFragment's @BindView field (the generated class was not among the
 * sources).
 */
public class TopupHistoryFragment_ViewBinding implements Unbinder {
  public TopupHistoryFragment target;

  @UiThread
  public TopupHistoryFragment_ViewBinding(TopupHistoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the layout lacks p2r_lv or
    // that view is not a PullToRefreshListView.
    target.mP2RListView = Utils.findRequiredViewAsType(source, R.id.p2r_lv, "field 'mP2RListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopupHistoryFragment target = this.target;
    // A second unbind throws, because the target is already cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mP2RListView = null;
  }
}
