/*
 * Connects OrderDescriptionFragment to its layout. The constructor finds eight views in the given
 * root view, each by id, and assigns them to the fragment's fields. These include a
 * pull-to-refresh scroll view, the item name and note text, the header and content layouts, a menu
 * layout and the description block. Each lookup is required, so an id missing from the layout ends
 * binding with an exception that names the field. unbind nulls every one of those fields and the
 * binding's own target reference.
 */
package com.telbero.android.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telbero.android.R;
import com.telbero.android.ui.detail.widget.DetailMenuLayout;

public class OrderDescriptionFragment_ViewBinding implements Unbinder {
  public OrderDescriptionFragment target;

  @UiThread
  public OrderDescriptionFragment_ViewBinding(OrderDescriptionFragment target, View source) {
    this.target = target;

    target.mP2RScrollView = Utils.findRequiredViewAsType(source, R.id.mPullToRefreshScrollView, "field 'mP2RScrollView'", PullToRefreshScrollView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_itemName, "field 'tvItemName'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", LinearLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'layoutContent'", LinearLayout.class);
    target.mMenuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'mMenuLayout'", DetailMenuLayout.class);
    // The description container is looked up without a type, so it is assigned as a plain View.
    target.mDescLayout = Utils.findRequiredView(source, R.id.order_description_desc_layout, "field 'mDescLayout'");
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'mDescView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDescriptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind throws instead of touching the
    // fragment again.
    this.target = null;

    target.mP2RScrollView = null;
    target.tvItemName = null;
    target.tvNote = null;
    target.layoutHeader = null;
    target.layoutContent = null;
    target.mMenuLayout = null;
    target.mDescLayout = null;
    target.mDescView = null;
  }
}
