/*
 * Looks up the activity's web view and progress bar by id in a source view and assigns them to the
 * activity's fields, then clears those fields again on unbind. findRequiredViewAsType fails if
 * either view is missing or has another type.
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

public class MerchantsInActivity_ViewBinding implements Unbinder {
    public MerchantsInActivity target;

    @UiThread
    public MerchantsInActivity_ViewBinding(MerchantsInActivity target, View source) {
        this.target = target;

        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", BridgeWebView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MerchantsInActivity target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webview = null;
        target.progressbar = null;
    }
}
