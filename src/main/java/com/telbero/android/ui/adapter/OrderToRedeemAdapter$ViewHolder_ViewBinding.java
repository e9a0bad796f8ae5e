/*
 * Binds the thirteen view fields of an OrderToRedeemAdapter.ViewHolder from one inflated
 * order_list_item row and releases them again. The constructor finds each view by resource id,
 * casts it to the field's declared type and stores it on the holder. unbind nulls the same fields
 * and fails if called twice. The ids here must match the @BindView annotations on the holder, so a
 * layout and its holder must change together.
 */
package com.telbero.android.ui.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class OrderToRedeemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderToRedeemAdapter.ViewHolder target;

  @UiThread
  public OrderToRedeemAdapter$ViewHolder_ViewBinding(OrderToRedeemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws immediately if the row layout lacks the id or holds a view of a different
    // class. For example, the layout must define redeem_body and btn_body as RelativeLayout and
    // order_type as LinearLayout.
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.thumbnailPlaceholderText = Utils.findRequiredViewAsType(source, R.id.thumnail_placeholder_text, "field 'thumbnailPlaceholderText'", TextView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", TextView.class);
    target.outlet = Utils.findRequiredViewAsType(source, R.id.outlet, "field 'outlet'", TextView.class);
    target.redeemText = Utils.findRequiredViewAsType(source, R.id.redeem_number, "field 'redeemText'", TextView.class);
    target.tvRecovery = Utils.findRequiredViewAsType(source, R.id.btn_recovery, "field 'tvRecovery'", TextView.class);
    target.tvRefund = Utils.findRequiredViewAsType(source, R.id.btn_refund, "field 'tvRefund'", TextView.class);
    target.layoutRedeemBody = Utils.findRequiredViewAsType(source, R.id.redeem_body, "field 'layoutRedeemBody'", RelativeLayout.class);
    target.btnBody = Utils.findRequiredViewAsType(source, R.id.btn_body, "field 'btnBody'", RelativeLayout.class);
    target.layoutType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'layoutType'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderToRedeemAdapter.ViewHolder target = this.target;
    // target is cleared before the fields are nulled, so any repeat call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.thumbnailPlaceholderText = null;
    target.itemName = null;
    target.total = null;
    target.note = null;
    target.outlet = null;
    target.redeemText = null;
    target.tvRecovery = null;
    target.tvRefund = null;
    target.layoutRedeemBody = null;
    target.btnBody = null;
    target.layoutType = null;
    target.tvType = null;
  }
}
