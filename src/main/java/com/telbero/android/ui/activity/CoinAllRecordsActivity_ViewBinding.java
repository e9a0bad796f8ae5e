/*
 * Connects CoinAllRecordsActivity's four view fields to views found by ID under a source view, and
 * clears them again on unbind. Each lookup is required, so a layout missing one of these IDs fails
 * at binding time with the field name in the message.
 */
package com.telbero.android.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;

public class CoinAllRecordsActivity_ViewBinding implements Unbinder {
  public CoinAllRecordsActivity activity;

  @UiThread
  public CoinAllRecordsActivity_ViewBinding(CoinAllRecordsActivity target, View source) {
    this.activity = target;

    target.layoutFoot = Utils.findRequiredViewAsType(source, R.id.layout_foot, "field 'layoutFoot'", LinearLayout.class);
    target.view = Utils.findRequiredView(source, R.id.divider, "field 'view'");
    target.lvRecommend = Utils.findRequiredViewAsType(source, R.id.lv_recommend, "field 'lvRecommend'", PullToRefreshListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinAllRecordsActivity target = this.activity;
    // A second unbind throws. The activity reference is dropped before the fields are nulled, so
    // they are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.layoutFoot = null;
    target.view = null;
    target.lvRecommend = null;
    target.tvEmpty = null;
  }
}
