/*
 * Binds the tab strip and view pager of NotificationListActivity from the given root view and
 * clears both fields on unbind. A second unbind throws because the target reference is already
 * null.
 */
package com.telbero.android.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;
import com.telbero.android.ui.widget.slidingtabs.SlidingTabLayout;

public class NotificationListActivity_ViewBinding implements Unbinder {
  public NotificationListActivity target;

  @UiThread
  public NotificationListActivity_ViewBinding(NotificationListActivity target, View source) {
    this.target = target;

    // Both views are required; a missing id or a view of the wrong type throws during binding.
    target.mStrip = Utils.findRequiredViewAsType(source, R.id.image_toolbar_viewpager, "field 'mStrip'", SlidingTabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager_social, "field 'mPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStrip = null;
    target.mPager = null;
  }
}
