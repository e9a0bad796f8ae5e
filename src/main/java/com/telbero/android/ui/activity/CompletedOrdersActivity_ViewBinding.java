/*
 * Connects CompletedOrdersActivity's view fields to views found by id in a source view, and clears
 * them again on unbind.
 */
package com.telbero.android.ui.activity;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.telbero.android.R;
import com.telbero.android.widget.SimpleToolbar;

public class CompletedOrdersActivity_ViewBinding implements Unbinder {
    public CompletedOrdersActivity target;

    @UiThread
    public CompletedOrdersActivity_ViewBinding(CompletedOrdersActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type makes ButterKnife
        // throw, naming the field in the message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", SimpleToolbar.class);
        target.tbStrip = Utils.findRequiredViewAsType(source, R.id.tb_strip, "field 'tbStrip'", TabLayout.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
        target.mOrderTypeLayout = Utils.findRequiredView(source, R.id.order_type_layout, "field 'mOrderTypeLayout'");
        target.ordertypeView =  Utils.findRequiredViewAsType(source, R.id.order_view_list, "field 'ordertypeView'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompletedOrdersActivity target = this.target;
        // Unbinding twice throws; the target reference is cleared first so the binding no longer
        // holds the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.tbStrip = null;
        target.mPager = null;
        target.mOrderTypeLayout = null;
        target.ordertypeView = null;
    }
}
