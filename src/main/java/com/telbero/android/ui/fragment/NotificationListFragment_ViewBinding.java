/*
 * Connects NotificationListFragment to its layout. The constructor finds the list and the warning
 * text in the root view and assigns them to the fragment's fields, and unbind sets both fields and
 * its own target reference back to null.
 */
package com.telbero.android.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;

public class NotificationListFragment_ViewBinding implements Unbinder {
  public NotificationListFragment target;

  @UiThread
  public NotificationListFragment_ViewBinding(NotificationListFragment target, View source) {
    this.target = target;

    target.mLvNotification = Utils.findRequiredViewAsType(source, R.id.lvNotification, "field 'mLvNotification'", PullToRefreshListView.class);
    target.mNoticeTvWarning = Utils.findRequiredViewAsType(source, R.id.tvNoticeListWarning, "field 'mNoticeTvWarning'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationListFragment target = this.target;
    // Unbinding twice throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvNotification = null;
    target.mNoticeTvWarning = null;
  }
}
