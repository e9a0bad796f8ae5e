/*
 * Butter Knife binding for CountdownsFragment. The constructor looks up the list and the location
 * text into the fragment's fields and routes clicks on the location bar to onLocationBarClick, and
 * unbind clears all of these again.
 */
package com.telbero.android.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telbero.android.R;

public class CountdownsFragment_ViewBinding implements Unbinder {
  private CountdownsFragment target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View locationBarView;

  @UiThread
  public CountdownsFragment_ViewBinding(final CountdownsFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", PullToRefreshListView.class);
    target.mLocationText = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'mLocationText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.location_bar, "method 'onLocationBarClick'");
    locationBarView = view;
    // The debouncing listener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationBarClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CountdownsFragment target = this.target;
    // A second unbind throws because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mLocationText = null;

    locationBarView.setOnClickListener(null);
    locationBarView = null;
  }
}
