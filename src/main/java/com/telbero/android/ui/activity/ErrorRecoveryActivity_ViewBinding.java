/*
 * Connects the error-recovery screen's scroll view field and releases it again: the constructor
 * finds the required view by id in the given root and casts it, and unbind clears the field.
 */
package com.telbero.android.ui.activity;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ErrorRecoveryActivity_ViewBinding implements Unbinder {
    public ErrorRecoveryActivity target;

    @UiThread
    public ErrorRecoveryActivity_ViewBinding(ErrorRecoveryActivity target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, 2131297406, "field 'scrollView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ErrorRecoveryActivity target = this.target;
        // The first unbind nulls the target, so any second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
    }
}
