/*
 * Fills and later clears the view references of an ItemAdapter.ItemViewHolder. The constructor
 * looks up each of the fourteen child views of a row by resource id and assigns it to the matching
 * holder field. unbind then sets them all back to null. Utils.findRequiredViewAsType throws if a
 * view is missing or has the wrong class, so a layout lacking any of these ids fails at bind time
 * rather than later with a null field.
 */
package com.telbero.android.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;
import com.telbero.android.ui.widget.ProgressView;

public class ItemAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind is detected and
   * rejected.
   */
  public ItemAdapter.ItemViewHolder target;

  @UiThread
  public ItemAdapter$ItemViewHolder_ViewBinding(ItemAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // The quoted field description is only used in the exception message when the lookup fails.
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.newFlag = Utils.findRequiredViewAsType(source, R.id.news_flag, "field 'newFlag'", ImageView.class);
    target.thumbnailPlaceholderText = Utils.findRequiredViewAsType(source, R.id.thumbnail_placeholder_text, "field 'thumbnailPlaceholderText'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.currentPrice = Utils.findRequiredViewAsType(source, R.id.current_price, "field 'currentPrice'", TextView.class);
    target.listPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'listPrice'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.likes = Utils.findRequiredViewAsType(source, R.id.likes_number, "field 'likes'", TextView.class);
    target.outlet = Utils.findRequiredViewAsType(source, R.id.outlet_name, "field 'outlet'", TextView.class);
    target.skimButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'skimButton'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'progressBar'", ProgressView.class);
    target.tvBarginCount = Utils.findRequiredViewAsType(source, R.id.bargain_count, "field 'tvBarginCount'", TextView.class);
    target.ivBadgeCoupon = Utils.findRequiredViewAsType(source, R.id.iv_avatar_badge_coupon, "field 'ivBadgeCoupon'", ImageView.class);
    target.ivBadgeEight = Utils.findRequiredViewAsType(source, R.id.iv_avatar_badge_eight, "field 'ivBadgeEight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so the holder fields can still be cleared after this.target is
    // nulled. A second call finds null and throws.
    ItemAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.newFlag = null;
    target.thumbnailPlaceholderText = null;
    target.name = null;
    target.currentPrice = null;
    target.listPrice = null;
    target.distance = null;
    target.likes = null;
    target.outlet = null;
    target.skimButton = null;
    target.progressBar = null;
    target.tvBarginCount = null;
    target.ivBadgeCoupon = null;
    target.ivBadgeEight = null;
  }
}
