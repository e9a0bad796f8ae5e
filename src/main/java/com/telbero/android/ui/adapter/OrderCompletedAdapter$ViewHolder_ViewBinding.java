/*
 * Binds the nine view fields of an OrderCompletedAdapter.ViewHolder from one inflated row and
 * clears them again. The constructor looks up each view by resource id in the source view and
 * stores it on the holder, and unbind sets every field back to null. The holder triggers this
 * class through ButterKnife.bind, so the ids here must match those in its @BindView annotations.
 */
package com.telbero.android.ui.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class OrderCompletedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderCompletedAdapter.ViewHolder target;

  @UiThread
  public OrderCompletedAdapter$ViewHolder_ViewBinding(OrderCompletedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view is not the
    // requested type, so a layout change that drops or retypes one of these views fails when the
    // row is created, not later when it is drawn.
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.thumbnailPlaceholderText = Utils.findRequiredViewAsType(source, R.id.thumnail_placeholder_text, "field 'thumbnailPlaceholderText'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", TextView.class);
    target.outlet = Utils.findRequiredViewAsType(source, R.id.outlet, "field 'outlet'", TextView.class);
    target.layoutType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'layoutType'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvType'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCompletedAdapter.ViewHolder target = this.target;
    // Clearing target before nulling the fields makes a second unbind call fail here rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.thumbnailPlaceholderText = null;
    target.name = null;
    target.total = null;
    target.note = null;
    target.outlet = null;
    target.layoutType = null;
    target.tvType = null;
    target.tvComment = null;
  }
}
