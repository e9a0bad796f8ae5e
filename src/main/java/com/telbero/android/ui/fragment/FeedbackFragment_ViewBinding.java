/*
 * Fills the fragment's two EditText fields from a view tree in its constructor and clears them
 * again in unbind.
 */
package com.telbero.android.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  public FeedbackFragment target;

  @UiThread
  public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
    this.target = target;

    // Both views are required, so a missing id or a view of another type makes binding fail with
    // an exception.
    target.mMobileEdit = Utils.findRequiredViewAsType(source, R.id.mobile_editText, "field 'mMobileEdit'", EditText.class);
    target.mFeedbackEdit = Utils.findRequiredViewAsType(source, R.id.feedback_content_editText, "field 'mFeedbackEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackFragment target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobileEdit = null;
    target.mFeedbackEdit = null;
  }
}
