/*
 * Binds the activity's web view and progress bar from a source view and clears them on unbind.
 * findRequiredViewAsType uses the description string to name the field when the view is missing.
 */
package com.telbero.android.ui.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.telbero.android.R;

public class BannerShareActivity_ViewBinding implements Unbinder {
  public BannerShareActivity target;

  @UiThread
  public BannerShareActivity_ViewBinding(BannerShareActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", BridgeWebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a second unbind call throw instead of clearing again.
    BannerShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.progressbar = null;
  }
}
