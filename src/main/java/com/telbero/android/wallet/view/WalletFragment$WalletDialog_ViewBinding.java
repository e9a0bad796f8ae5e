/*
 * Wires a WalletDialog to its inflated layout. The constructor looks up ten views under source,
 * stores them in the dialog's fields and routes clicks on the button and the product-detail row to
 * onViewClicked. unbind undoes all of it by nulling the dialog's fields and removing both click
 * listeners, and it may run only once per binding.
 */
package com.telbero.android.wallet.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbero.android.R;
import com.telbero.android.topic.widget.SimpleImageView;

public class WalletFragment$WalletDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  public WalletFragment.WalletDialog target;

  /**
   * Kept here alongside target's field so unbind can still reach this view and remove its click
   * listener.
   */
  public View rlProductDetail;

  public View tvButton;

  @UiThread
  public WalletFragment$WalletDialog_ViewBinding(WalletFragment.WalletDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing under source or
    // the view has another type, so the layout must contain all ten ids.
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.tvIncomeType = Utils.findRequiredViewAsType(source, R.id.tv_income_type, "field 'tvIncomeType'", TextView.class);
    target.inIncomeValueTip = Utils.findRequiredViewAsType(source, R.id.in_income_value_tip, "field 'inIncomeValueTip'", ImageView.class);
    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", SimpleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    tvButton = view;
    // Debounced so that a second click arriving right after the first is dropped. Both listeners
    // call the same target method, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_product_detail, "field 'rlProductDetail' and method 'onViewClicked'");
    target.rlProductDetail = Utils.castView(view, R.id.rl_product_detail, "field 'rlProductDetail'", RelativeLayout.class);
    rlProductDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletFragment.WalletDialog target = this.target;
    // target is nulled before the fields are cleared, so a second call hits this check and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIncome = null;
    target.tvIncomeType = null;
    target.inIncomeValueTip = null;
    target.ivGoods = null;
    target.tvName = null;
    target.tvOrderNo = null;
    target.tvOrderMoney = null;
    target.tvTime = null;
    target.tvButton = null;
    target.rlProductDetail = null;

    // Removing the listeners drops the references that the anonymous listener classes hold to the
    // dialog through these views.
    tvButton.setOnClickListener(null);
    tvButton = null;
    rlProductDetail.setOnClickListener(null);
    rlProductDetail = null;
  }
}
