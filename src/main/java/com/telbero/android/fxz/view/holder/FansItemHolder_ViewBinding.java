/*
 * Assigns each view of a FansItemHolder row, found by id, to the holder's public fields, and
 * unbind sets those fields back to null. Each instance serves one holder, and unbind may succeed
 * only once.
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

public class FansItemHolder_ViewBinding implements Unbinder {
  public FansItemHolder target;

  @UiThread
  public FansItemHolder_ViewBinding(FansItemHolder target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing or the
    // view has an unexpected type. Binding therefore fails at once instead of leaving a null
    // field.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.ivVipLevel = Utils.findRequiredViewAsType(source, R.id.iv_vip_level, "field 'ivVipLevel'", ImageView.class);
    target.memberLevelView = Utils.findRequiredViewAsType(source, R.id.member_level_view, "field 'memberLevelView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansItemHolder target = this.target;
    // A second unbind throws. The target reference is dropped before the fields are cleared, so
    // the binding stops holding the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.ivVipLevel = null;
    target.memberLevelView = null;
  }
}
