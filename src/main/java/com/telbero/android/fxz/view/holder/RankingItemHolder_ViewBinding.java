/*
 * Assigns each view of a RankingItemHolder row, found by id, to the holder's public fields, and
 * unbind sets them back to null. Each instance serves one holder, and unbind may succeed only
 * once.
 */
package com.telbero.android.fxz.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;
import com.telbero.android.topic.widget.SimpleImageView;

public class RankingItemHolder_ViewBinding implements Unbinder {
  public RankingItemHolder target;

  @UiThread
  public RankingItemHolder_ViewBinding(RankingItemHolder target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field when the id is missing or the
    // view has an unexpected type. A layout missing one of these views fails at bind time.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.ivVipLevel = Utils.findRequiredViewAsType(source, R.id.iv_vip_level, "field 'ivVipLevel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingItemHolder target = this.target;
    // A second unbind throws. The target reference is dropped before the fields are cleared, so
    // the binding no longer holds the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvPosition = null;
    target.tvStatus = null;
    target.ivVipLevel = null;
  }
}
