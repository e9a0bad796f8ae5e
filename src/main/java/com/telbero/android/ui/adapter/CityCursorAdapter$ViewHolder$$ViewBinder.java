/*
 * Binds the city_name view of a city row to CityCursorAdapter.ViewHolder.city, failing when the
 * view is missing, and clears that field on unbind.
 */
package com.telbero.android.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbero.android.R;

public class CityCursorAdapter$ViewHolder$$ViewBinder<T extends CityCursorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_name, "field 'city'");
    target.city = finder.castView(view, R.id.city_name, "field 'city'");
  }

  @Override
  public void unbind(T target) {
    target.city = null;
  }
}
