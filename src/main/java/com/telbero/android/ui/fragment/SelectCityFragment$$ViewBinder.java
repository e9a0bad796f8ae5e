/*
 * Binds the fragment's list field to the pull_to_refresh_listview view of the inflated layout, and
 * sets that field back to null on unbind so the fragment drops its reference to the view.
 */
package com.telbero.android.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.telbero.android.R;

public class SelectCityFragment$$ViewBinder<T extends SelectCityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.pull_to_refresh_listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
