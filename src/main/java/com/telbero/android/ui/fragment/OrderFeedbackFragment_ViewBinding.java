/*
 * Finds the four views that the fragment's @BindView fields name in the inflated view and assigns
 * them, failing if any id is missing or has the wrong type; unbind sets them back to null.
 */
package com.telbero.android.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alibaba.verificationsdk.R;

public class OrderFeedbackFragment_ViewBinding implements Unbinder {
  public OrderFeedbackFragment target;

  @UiThread
  public OrderFeedbackFragment_ViewBinding(OrderFeedbackFragment target, View source) {
    this.target = target;

    // The quoted field name goes into the error raised when the view is absent.
    target.layoutPanel = Utils.findRequiredViewAsType(source, R.id.layout_panel, "field 'layoutPanel'", LinearLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.etExtra = Utils.findRequiredViewAsType(source, R.id.et_extra, "field 'etExtra'", EditText.class);
    target.mContent = Utils.findRequiredViewAsType(source, cn.udesk.R.id.content, "field 'mContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFeedbackFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPanel = null;
    target.btnSubmit = null;
    target.etExtra = null;
    target.mContent = null;
  }
}
