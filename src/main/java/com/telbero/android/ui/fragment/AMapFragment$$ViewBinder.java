/*
 * Connects AMapFragment to its inflated layout. bind looks up each required view by id, stores the
 * two view fields, and gives four buttons debouncing click listeners that call the fragment's
 * handlers. unbind clears only the two fields.
 */
package com.telbero.android.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.telbero.android.R;

public class AMapFragment$$ViewBinder<T extends AMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and it names the field in that
    // failure through the description string, so renaming a field or id needs both this binder and
    // the layout kept in step.
    view = finder.findRequiredView(source, R.id.action_layout, "field 'layoutAction'");
    target.layoutAction = finder.castView(view, R.id.action_layout, "field 'layoutAction'");
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    // locateMe takes a Button, so castParam casts the clicked view and names the handler and
    // parameter if the cast fails; the other three handlers take no arguments.
    view = finder.findRequiredView(source, R.id.locate_btn, "method 'locateMe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.locateMe((Button) finder.castParam(p0, "doClick", 0, "locateMe", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.business_area_btn, "method 'openBusinessZone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openBusinessZone();
      }
    });
    view = finder.findRequiredView(source, R.id.address_book_btn, "method 'openAddressBook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openAddressBook();
      }
    });
    view = finder.findRequiredView(source, R.id.save_address_btn, "method 'saveAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveAddress();
      }
    });
  }

  /**
   * Only the view fields are reset; the click listeners stay attached to the views, which are
   * released with the layout.
   */
  @Override public void unbind(T target) {
    target.layoutAction = null;
    target.mapView = null;
  }
}
