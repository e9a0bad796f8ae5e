/*
 * Fills twenty view fields of a PromoDetailActivity from a root view, then lets a caller release
 * them. The constructor must run first, on the UI thread. Each lookup either assigns a view or
 * throws, so the activity is ready only once every lookup succeeds. unbind reverses the work
 * exactly once. Between the two calls, the target field is the only link from this object back to
 * the activity.
 */
package com.telbero.android.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telbero.android.R;

/**
 * Binds the views of PromoDetailActivity by id and clears them again on unbind. The ids are those
 * of the activity's own @BindView declarations (this binding came from another layout version).
 * Each field name here must match a field on the activity, and each view class must match that field's type.
 */
public class PromoDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind sets it to null, and that null is how a
     * second unbind is detected.
     */
    public PromoDetailActivity target;

    /**
     * Each findRequiredViewAsType throws if the id is missing under source or the view is not of
     * the given class. The quoted field name only appears in that error message. The lookups run
     * in order, so a failure partway leaves the earlier fields assigned and the later ones
     * untouched.
     */
    @UiThread
    public PromoDetailActivity_ViewBinding(PromoDetailActivity target, View source) {
        this.target = target;

        target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
        target.tvCouponConditionTitle = Utils.findRequiredViewAsType(source, R.id.tv_coupon_condition_title, "field 'tvCouponConditionTitle'", TextView.class);
        target.tvCouponCondition = Utils.findRequiredViewAsType(source, R.id.tv_coupon_condition, "field 'tvCouponCondition'", TextView.class);
        target.tvCouponDataTitle = Utils.findRequiredViewAsType(source, R.id.tv_coupon_data_title, "field 'tvCouponDataTitle'", TextView.class);
        target.tvCouponData = Utils.findRequiredViewAsType(source, R.id.tv_coupon_data, "field 'tvCouponData'", TextView.class);
        target.layoutCouponData = Utils.findRequiredViewAsType(source, R.id.layout_coupon_data, "field 'layoutCouponData'", RelativeLayout.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
        target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layoutComment'", LinearLayout.class);
        target.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tvShopAddress'", TextView.class);
        target.dialBtn = Utils.findRequiredViewAsType(source, R.id.dial_btn, "field 'dialBtn'", ImageView.class);
        target.locBtn = Utils.findRequiredViewAsType(source, R.id.loc_btn, "field 'locBtn'", ImageView.class);
        target.layoutDialLoc = Utils.findRequiredViewAsType(source, R.id.layout_dial_loc, "field 'layoutDialLoc'", LinearLayout.class);
        target.layoutSection = Utils.findRequiredViewAsType(source, R.id.layout_section, "field 'layoutSection'", RelativeLayout.class);
        target.useBtn = Utils.findRequiredViewAsType(source, R.id.use_btn, "field 'useBtn'", Button.class);
        target.tvUseNotice = Utils.findRequiredViewAsType(source, R.id.tv_use_notice, "field 'tvUseNotice'", TextView.class);
        // The layout must declare this library widget, or a subclass of it, for the cast check to
        // pass.
        target.pullRefreshScrollview = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'pullRefreshScrollview'", PullToRefreshScrollView.class);
        target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'", TextView.class);
        target.rlVendorCoupon = Utils.findRequiredViewAsType(source, R.id.rl_vendor_coupon, "field 'rlVendorCoupon'", RelativeLayout.class);
        target.llVendorCoupon = Utils.findRequiredViewAsType(source, R.id.ll_vendor_coupon, "field 'llVendorCoupon'", LinearLayout.class);
        target.rlCouponCondition = Utils.findRequiredViewAsType(source, R.id.rl_coupon_condition, "field 'rlCouponCondition'", RelativeLayout.class);
    }

    /**
     * Copies target to a local and clears the field before nulling the views. A second call
     * therefore throws instead of silently running again. Once every view field on the activity is
     * null, the activity no longer holds references into the old view tree.
     */
    @Override
    @CallSuper
    public void unbind() {
        PromoDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCouponName = null;
        target.tvCouponConditionTitle = null;
        target.tvCouponCondition = null;
        target.tvCouponDataTitle = null;
        target.tvCouponData = null;
        target.layoutCouponData = null;
        target.tvShopName = null;
        target.layoutComment = null;
        target.tvShopAddress = null;
        target.dialBtn = null;
        target.locBtn = null;
        target.layoutDialLoc = null;
        target.layoutSection = null;
        target.useBtn = null;
        target.tvUseNotice = null;
        target.pullRefreshScrollview = null;
        target.tvWarning = null;
        target.rlVendorCoupon = null;
        target.llVendorCoupon = null;
        target.rlCouponCondition = null;
    }
}
