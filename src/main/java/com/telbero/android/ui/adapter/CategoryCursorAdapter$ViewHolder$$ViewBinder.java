/*
 * Binds the fields of CategoryCursorAdapter.ViewHolder to the views of a category row. bind looks
 * up selection_indicator, category_icon and category_name in the source, failing with the field
 * description if any is absent, and casts the last two to their field types. unbind clears all
 * three fields.
 */
package com.telbero.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbero.android.R;

public class CategoryCursorAdapter$ViewHolder$$ViewBinder<T extends CategoryCursorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.selection_indicator, "field 'selectionIndicator'");
    target.selectionIndicator = view;
    view = finder.findRequiredView(source, R.id.category_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.category_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.category_name, "field 'name'");
    target.name = finder.castView(view, R.id.category_name, "field 'name'");
  }

  @Override
  public void unbind(T target) {
    target.selectionIndicator = null;
    target.icon = null;
    target.name = null;
  }
}
