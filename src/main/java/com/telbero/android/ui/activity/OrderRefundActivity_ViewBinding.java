/*
 * Wires OrderRefundActivity's view fields to the views in a given root and clears them again. The
 * constructor looks up each id as a required view of the expected type and stores it on the
 * activity. unbind nulls the same fields and can run only once.
 */
package com.telbero.android.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class OrderRefundActivity_ViewBinding implements Unbinder {
    public OrderRefundActivity target;

    @UiThread
    public OrderRefundActivity_ViewBinding(OrderRefundActivity target, View source) {
        this.target = target;

        // Each lookup names the field so that a missing or wrongly typed view reports which
        // binding failed.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
        target.tvRefund = Utils.findRequiredViewAsType(source, R.id.tv_refund, "field 'tvRefund'", TextView.class);
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
        target.llCaveat = Utils.findRequiredViewAsType(source, R.id.ll_caveat, "field 'llCaveat'", LinearLayout.class);
        target.tvCaveat = Utils.findRequiredViewAsType(source, R.id.tv_caveat, "field 'tvCaveat'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OrderRefundActivity target = this.target;
        // A second unbind finds target already cleared and throws instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are nulled, so any later unbind call hits the
        // check above.
        this.target = null;

        target.scrollView = null;
        target.tvRefund = null;
        target.layoutContent = null;
        target.llCaveat = null;
        target.tvCaveat = null;
    }
}
