/*
 * Connects each @BindView field of VendorCouponDetailActivity to its view under a given root and
 * clears those references again. The constructor looks up every id and casts it to the field's
 * type, and unbind nulls the same fields and then the target. Because target becomes null, a
 * binding can be unbound only once.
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
 * Provides direct reference to each view
 */
public class VendorCouponDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are set. It is null after unbind, which is how a second unbind call
   * is detected.
   */
  public VendorCouponDetailActivity target;

  @UiThread
  public VendorCouponDetailActivity_ViewBinding(VendorCouponDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is of another type, and the
    // quoted field name is used in that error message.
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
    target.tvCouponConditionTitle = Utils.findRequiredViewAsType(source, R.id.tv_coupon_title, "field 'tvCouponConditionTitle'", TextView.class);
    target.tvCouponCondition = Utils.findRequiredViewAsType(source, R.id.tv_coupon_condition, "field 'tvCouponCondition'", TextView.class);
    target.tvCouponDataTitle = Utils.findRequiredViewAsType(source, R.id.tv_coupon_data_title, "field 'tvCouponDataTitle'", TextView.class);
    target.tvCouponData = Utils.findRequiredViewAsType(source, R.id.tv_coupon_data, "field 'tvCouponData'", TextView.class);
    target.layoutCouponData = Utils.findRequiredViewAsType(source, R.id.layout_coupon_data, "field 'layoutCouponData'", RelativeLayout.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layoutComment'", LinearLayout.class);
    target.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tvShopAddress'", TextView.class);
    target.locBtn = Utils.findRequiredViewAsType(source, R.id.loc_btn, "field 'locBtn'", ImageView.class);
    target.dialBtn = Utils.findRequiredViewAsType(source, R.id.dial_btn, "field 'dialBtn'", ImageView.class);
    target.layoutSection = Utils.findRequiredViewAsType(source, R.id.layout_section, "field 'layoutSection'", RelativeLayout.class);
    target.useBtn = Utils.findRequiredViewAsType(source, R.id.use_btn, "field 'useBtn'", Button.class);
    target.pullRefreshScrollview = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'pullRefreshScrollview'", PullToRefreshScrollView.class);
    target.tvUseNotice = Utils.findRequiredViewAsType(source, R.id.tv_use_notice, "field 'tvUseNotice'", TextView.class);
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'", TextView.class);
    target.rlVendorCoupon = Utils.findRequiredViewAsType(source, R.id.rl_vendor_coupon, "field 'rlVendorCoupon'", RelativeLayout.class);
    target.llVendorCoupon = Utils.findRequiredViewAsType(source, R.id.ll_vendor_coupon, "field 'llVendorCoupon'", LinearLayout.class);
    target.rlCouponCondition = Utils.findRequiredViewAsType(source, R.id.rl_coupon_condition, "field 'rlCouponCondition'", RelativeLayout.class);
    target.layoutDialLoc = Utils.findRequiredViewAsType(source, R.id.layout_dial_loc, "field 'layoutDialLoc'", LinearLayout.class);
  }

  /**
   * Nulls every bound field so the activity no longer holds the old views once the binding is
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    VendorCouponDetailActivity target = this.target;
    // A second call throws instead of silently doing nothing.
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
    target.locBtn = null;
    target.dialBtn = null;
    target.layoutSection = null;
    target.useBtn = null;
    target.pullRefreshScrollview = null;
    target.tvUseNotice = null;
    target.tvWarning = null;
    target.rlVendorCoupon = null;
    target.llVendorCoupon = null;
    target.rlCouponCondition = null;
    target.layoutDialLoc = null;
  }
}
