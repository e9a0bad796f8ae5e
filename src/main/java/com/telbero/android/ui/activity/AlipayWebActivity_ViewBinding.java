/*
 * Binds AlipayWebActivity's mWebview and mProgressbar to the views with ids webview and
 * progressbar in the given root, failing when one is missing or has another type. unbind clears
 * both fields.
 */
package com.telbero.android.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class AlipayWebActivity_ViewBinding implements Unbinder {
  public AlipayWebActivity target;

  @UiThread
  public AlipayWebActivity_ViewBinding(AlipayWebActivity target, View source) {
    this.target = target;

    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlipayWebActivity target = this.target;
    // Calling unbind again after the first clearing throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
    target.mProgressbar = null;
  }
}
