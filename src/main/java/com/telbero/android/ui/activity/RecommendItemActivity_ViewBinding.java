/*
 * Finds the pull-to-refresh list in the source view and assigns it to the activity's mListView
 * when constructed. unbind nulls both that field and its own target, so a second unbind throws
 * IllegalStateException.
 */
package com.telbero.android.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;

public class RecommendItemActivity_ViewBinding implements Unbinder {
  public RecommendItemActivity target;

  @UiThread
  public RecommendItemActivity_ViewBinding(RecommendItemActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.pulllist, "field 'mListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
