/*
 * Connects CommentListActivity's tab strip, pager and check box fields to views found by ID under
 * a source view, and nulls them again on unbind. Each lookup is required, so a layout missing one
 * of these IDs fails during binding.
 */
package com.telbero.android.ui.activity;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;
import com.telbero.android.ui.widget.slidingtabs.SlidingTabLayout;

public class CommentListActivity_ViewBinding implements Unbinder {
  public CommentListActivity activity;

  @UiThread
  public CommentListActivity_ViewBinding(CommentListActivity target, View source) {
    this.activity = target;

    target.strip = Utils.findRequiredViewAsType(source, R.id.strip, "field 'strip'", SlidingTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.commentCheck = Utils.findRequiredViewAsType(source, R.id.comment_check, "field 'commentCheck'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListActivity target = this.activity;
    // Unbinding twice throws. The activity reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.strip = null;
    target.pager = null;
    target.commentCheck = null;
  }
}
