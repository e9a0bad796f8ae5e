/*
 * Copies the row views of a CountdownOrderAdapter.ViewHolder from a layout into the holder's
 * fields, and clears them again. bind runs for each of the eleven fields: it finds the view by id
 * under source, then casts it to the field's declared type. unbind nulls the same eleven fields so
 * the holder stops referencing the row.
 */
package com.telbero.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbero.android.R;

public class CountdownOrderAdapter$ViewHolder$$ViewBinder<T extends CountdownOrderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * If an id is absent under source, findRequiredView fails. The quoted text only names the field
   * in that failure's message, and castView gets the same text for a wrong-type failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'thumbnail'");
    target.thumbnail = finder.castView(view, R.id.thumbnail, "field 'thumbnail'");
    view = finder.findRequiredView(source, R.id.thumnail_placeholder_text, "field 'thumbnailPlaceholderText'");
    target.thumbnailPlaceholderText = finder.castView(view, R.id.thumnail_placeholder_text, "field 'thumbnailPlaceholderText'");
    view = finder.findRequiredView(source, R.id.item_name, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.item_name, "field 'itemName'");
    view = finder.findRequiredView(source, R.id.total, "field 'total'");
    target.total = finder.castView(view, R.id.total, "field 'total'");
    view = finder.findRequiredView(source, R.id.note, "field 'note'");
    target.note = finder.castView(view, R.id.note, "field 'note'");
    view = finder.findRequiredView(source, R.id.outlet, "field 'outlet'");
    target.outlet = finder.castView(view, R.id.outlet, "field 'outlet'");
    // Field names need not match ids: redeemText comes from redeem_number, and tvRecovery and
    // tvRefund come from the btn_ ids.
    view = finder.findRequiredView(source, R.id.redeem_number, "field 'redeemText'");
    target.redeemText = finder.castView(view, R.id.redeem_number, "field 'redeemText'");
    view = finder.findRequiredView(source, R.id.btn_recovery, "field 'tvRecovery'");
    target.tvRecovery = finder.castView(view, R.id.btn_recovery, "field 'tvRecovery'");
    view = finder.findRequiredView(source, R.id.btn_refund, "field 'tvRefund'");
    target.tvRefund = finder.castView(view, R.id.btn_refund, "field 'tvRefund'");
    view = finder.findRequiredView(source, R.id.redeem_body, "field 'layoutRedeemBody'");
    target.layoutRedeemBody = finder.castView(view, R.id.redeem_body, "field 'layoutRedeemBody'");
    view = finder.findRequiredView(source, R.id.btn_body, "field 'btnBody'");
    target.btnBody = finder.castView(view, R.id.btn_body, "field 'btnBody'");
  }

  /**
   * Nulls exactly the fields that bind assigned, leaving the holder object itself usable for a
   * later bind.
   */
  @Override public void unbind(T target) {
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
  }
}
