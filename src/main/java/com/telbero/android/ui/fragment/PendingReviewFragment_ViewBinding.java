/*
 * Connects PendingReviewFragment's mListView to the pull_to_refresh_listview view when
 * constructed. Unbind clears that field and the stored target.
 */
package com.telbero.android.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;

public class PendingReviewFragment_ViewBinding implements Unbinder {
  private PendingReviewFragment target;

  @UiThread
  public PendingReviewFragment_ViewBinding(PendingReviewFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_listview, "field 'mListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingReviewFragment target = this.target;
    // A second call to unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
