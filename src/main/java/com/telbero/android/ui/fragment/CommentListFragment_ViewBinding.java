/*
 * Connects the fragment's list and empty-text fields to the matching views in its inflated layout,
 * then clears them again on unbind.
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

public class CommentListFragment_ViewBinding implements Unbinder {
  public CommentListFragment fragment;

  @UiThread
  public CommentListFragment_ViewBinding(CommentListFragment fragment, View source) {
    this.fragment = fragment;
    // Looks each view up by id and checks its type, failing at once if it is missing or has
    // another type.
    fragment.mReviewListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mReviewListview'", PullToRefreshListView.class);
    fragment.mTvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mTvNoResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListFragment fragment = this.fragment;
    // A second unbind throws, because the fragment reference was cleared by the first.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    fragment.mReviewListview = null;
    fragment.mTvNoResult = null;
  }
}
