/*
 * Fills the six view fields of SelectCityActivity from the inflated layout by id when constructed,
 * and sets them back to null on unbind. Each lookup goes through Utils.findRequiredViewAsType,
 * which fails when a view is missing or has the wrong type; the quoted text names the field in
 * that error. The ids match the @BindView annotations on the activity's fields.
 */
package com.telbero.android.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;
import com.telbero.android.ui.widget.NoScrollGridView;

public class SelectCityActivity_ViewBinding implements Unbinder {
  public SelectCityActivity activity;

  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity activity, View source) {
    this.activity = activity;

    activity.mLocateLayout = Utils.findRequiredViewAsType(source, R.id.locateLayout, "field 'mLocateLayout'", LinearLayout.class);
    activity.mLocateView = Utils.findRequiredViewAsType(source, R.id.locateView, "field 'mLocateView'", TextView.class);
    activity.mLocatedCityView = Utils.findRequiredViewAsType(source, R.id.locatedCityView, "field 'mLocatedCityView'", TextView.class);
    activity.mLatestText = Utils.findRequiredViewAsType(source, R.id.tv_latest, "field 'mLatestText'", TextView.class);
    activity.mLatestGrid = Utils.findRequiredViewAsType(source, R.id.gv_latest_city, "field 'mLatestGrid'", NoScrollGridView.class);
    activity.mGridView = Utils.findRequiredViewAsType(source, R.id.city_select_layout, "field 'mGridView'", NoScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCityActivity activity = this.activity;
    // A second unbind throws, because the activity reference is set to null on the first call.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mLocateLayout = null;
    activity.mLocateView = null;
    activity.mLocatedCityView = null;
    activity.mLatestText = null;
    activity.mLatestGrid = null;
    activity.mGridView = null;
  }
}
