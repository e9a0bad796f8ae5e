/*
 * Binds OrdersCompletedFragment's refresh layout, order list and empty view by id from the
 * inflated view, as ButterKnife.bind does for that fragment, and clears them again on unbind. The
 * findRequiredView calls fail when an id is missing, naming the field in the message.
 */
package com.telbero.android.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class OrdersCompletedFragment_ViewBinding implements Unbinder {
    public OrdersCompletedFragment target;

    @UiThread
    public OrdersCompletedFragment_ViewBinding(OrdersCompletedFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_orders, "field 'mRecyclerView'", RecyclerView.class);
        target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    }

    @Override
    @CallSuper
    public void unbind() {
        OrdersCompletedFragment target = this.target;
        // unbind works once; the target is dropped first, so a second call throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.mRecyclerView = null;
        target.empty = null;
    }
}
