/*
 * Finds the twelve views of a CountdownAdapter row by resource id and assigns them to the holder's
 * fields. findRequiredViewAsType fails at once if any of these views is missing or has the wrong
 * type. unbind clears the same twelve fields and drops the holder reference.
 */
package com.telbero.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class CountdownAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled in; it is set to null on unbind, which lets a repeated
   * unbind call be detected.
   */
  public CountdownAdapter.ViewHolder target;

  @UiThread
  public CountdownAdapter$ViewHolder_ViewBinding(CountdownAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the id is not found in source.
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'previewImage'", ImageView.class);
    target.userTime = Utils.findRequiredViewAsType(source, R.id.user_time, "field 'userTime'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.trademarkName = Utils.findRequiredViewAsType(source, R.id.name_trademark, "field 'trademarkName'", TextView.class);
    target.currentPrice = Utils.findRequiredViewAsType(source, R.id.current_price, "field 'currentPrice'", TextView.class);
    target.startPrice = Utils.findRequiredViewAsType(source, R.id.start_price, "field 'startPrice'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.discountLeft = Utils.findRequiredViewAsType(source, R.id.discount_left, "field 'discountLeft'", TextView.class);
    target.discountContent = Utils.findRequiredViewAsType(source, R.id.discount_content, "field 'discountContent'", TextView.class);
    // newFlag, both badges and previewImage are bound as ImageViews; the other eight views are
    // TextViews.
    target.newFlag = Utils.findRequiredViewAsType(source, R.id.new_flag, "field 'newFlag'", ImageView.class);
    target.ivBadgeCoupon = Utils.findRequiredViewAsType(source, R.id.ivBadgeCoupon, "field 'ivBadgeCoupon'", ImageView.class);
    target.ivBadgeBargain = Utils.findRequiredViewAsType(source, R.id.ivBadgeBargain, "field 'ivBadgeBargain'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountdownAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewImage = null;
    target.userTime = null;
    target.name = null;
    target.trademarkName = null;
    target.currentPrice = null;
    target.startPrice = null;
    target.distance = null;
    target.discountLeft = null;
    target.discountContent = null;
    target.newFlag = null;
    target.ivBadgeCoupon = null;
    target.ivBadgeBargain = null;
  }
}
