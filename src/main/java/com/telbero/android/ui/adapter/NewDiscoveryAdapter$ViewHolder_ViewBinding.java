/*
 * Binds the coupon title bar and the non-scrolling grid of a discovery body row into a ViewHolder,
 * and releases them on unbind. These lookups run before the ViewHolder constructor sets an adapter
 * on the grid, so the grid field must already be filled here.
 */
package com.telbero.android.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;
import com.telbero.android.ui.widget.NoScrollGridView;

public class NewDiscoveryAdapter$ViewHolder_ViewBinding implements Unbinder {
    public NewDiscoveryAdapter.ViewHolder target;

    @UiThread
    public NewDiscoveryAdapter$ViewHolder_ViewBinding(NewDiscoveryAdapter.ViewHolder target, View source) {
        this.target = target;

        target.rlCouponTitle = Utils.findRequiredViewAsType(source, R.id.rl_coupon_title, "field 'rlCouponTitle'", RelativeLayout.class);
        target.listviewItemGridview = Utils.findRequiredViewAsType(source, R.id.listview_item_gridview, "field 'listviewItemGridview'", NoScrollGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewDiscoveryAdapter.ViewHolder target = this.target;
        // Throws once target has been cleared, so unbinding twice is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlCouponTitle = null;
        target.listviewItemGridview = null;
    }
}
