/*
 * Looks up the view with id pull_to_refresh_listview and stores it in the fragment's mListView
 * field when the layout is bound, then sets that field back to null on unbind so the fragment no
 * longer holds the view.
 */
package com.telbero.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;

public class PendingReviewsFragment$$ViewBinder<T extends PendingReviewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the field description given here if the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.pull_to_refresh_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.pull_to_refresh_listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
