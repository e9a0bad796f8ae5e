/*
 * Butter Knife view binding for CheckoutFragment. It resolves every required view of the checkout
 * layout into the fragment's fields and routes two clicks to the fragment. The confirm-payment
 * button calls onConfirmPaymentButtonClick, and the coupon row calls chooseCoupon. unbind clears
 * all of these fields and both listeners, and it may run only once per binding.
 */
package com.telbero.android.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class CheckoutFragment_ViewBinding implements Unbinder {
    public CheckoutFragment target;
    public View confirmBtnView;
    public View layoutCouponPayView;

    @UiThread
    public CheckoutFragment_ViewBinding(final CheckoutFragment target, View source) {
        // The target is kept so unbind can clear the same fields later. Every lookup below is
        // required: a missing id or a wrong widget type throws, naming the field in the message.
        this.target = target;

        // Required view 'tvItemName' from field.
        target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
        // Required view 'layoutContent' from field.
        target.layoutContent = Utils.findRequiredViewAsType(source, cn.udesk.R.id.content, "field 'layoutContent'", LinearLayout.class);

        // The content lookup above uses the id from the cn.udesk R class, not the app's own R, so
        // that id must exist in the inflated layout under that value.
        target.mCheckoutTotal = Utils.findRequiredViewAsType(source, R.id.txt_checkout_total, "field 'mCheckoutTotal'", TextView.class);
        // Required view 'mShopName' from field.
        target.mShopName = Utils.findRequiredViewAsType(source, R.id.txt_shop_name, "field 'mShopName'", TextView.class);
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.txt_shop_address, "field 'mAddress'", TextView.class);
        target.mRules = Utils.findRequiredViewAsType(source, R.id.ll_rules, "field 'mRules'", LinearLayout.class);
        target.mTermsSection = Utils.findRequiredViewAsType(source, R.id.terms_section, "field 'mTermsSection'", LinearLayout.class);
        target.mUsingBalanceCheck = Utils.findRequiredViewAsType(source, R.id.chk_use_wallet, "field 'mUsingBalanceCheck'", CheckBox.class);
        target.mBalancePayLabel = Utils.findRequiredViewAsType(source, R.id.txt_balance_pay, "field 'mBalancePayLabel'", TextView.class);
        target.mBalance = Utils.findRequiredViewAsType(source, R.id.txt_wallet_balance, "field 'mBalance'", TextView.class);
        target.mAccountInfoBar = Utils.findRequiredViewAsType(source, R.id.layout_use_balance, "field 'mAccountInfoBar'", RelativeLayout.class);
        target.mPaymentChannelPanel = Utils.findRequiredViewAsType(source, R.id.rl_payment_channels, "field 'mPaymentChannelPanel'", LinearLayout.class);
        // The local view variable is reused for the two clickable views, and each one is also
        // saved in a field so unbind can detach its listener.
        View view = Utils.findRequiredView(source, R.id.btn_confirm_payment, "field 'mConfirmBtn' and method 'onConfirmPaymentButtonClick'");
        target.mConfirmBtn = Utils.castView(view, R.id.btn_confirm_payment, "field 'mConfirmBtn'", Button.class);
        confirmBtnView = view;
        // Debounced, so a quick double tap on confirm triggers onConfirmPaymentButtonClick only
        // once per re-enable cycle.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmPaymentButtonClick();
            }
        });

        target.tvCouponBalance = Utils.findRequiredViewAsType(source, R.id.tv_coupon_balance, "field 'tvCouponBalance'", TextView.class);
        // Required view 'viewDividerLine' from field.
        target.viewDividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'viewDividerLine'");
        // Required view 'layoutCouponPay' from field.
        view = Utils.findRequiredView(source, R.id.layout_coupon_pay, "field 'layoutCouponPay' and method 'chooseCoupon'");
        // Same pattern as the confirm button: the view is cast to RelativeLayout for the field and
        // kept separately for listener removal.
        target.layoutCouponPay = Utils.castView(view, R.id.layout_coupon_pay, "field 'layoutCouponPay'", RelativeLayout.class);
        layoutCouponPayView = view;
        // Tapping the coupon row calls chooseCoupon on the fragment, with the same debouncing as
        // the confirm button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseCoupon();
            }
        });
        // Required view 'dividerLine7' from field.
        target.dividerLine7 = Utils.findRequiredView(source, R.id.divider_line_7, "field 'dividerLine7'");
        // Last lookup; from here every field the fragment reads from this layout has been set.
        target.tvRefundNote = Utils.findRequiredViewAsType(source, R.id.tv_refund_note, "field 'tvRefundNote'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read and nulled before anything else, so calling unbind twice throws instead of clearing
        // fields twice.
        CheckoutFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every view field assigned in the constructor is reset here, so the fragment holds no
        // views after its view is destroyed.
        target.tvItemName = null;
        target.layoutContent = null;
        target.mCheckoutTotal = null;
        target.mShopName = null;
        target.mAddress = null;
        target.mRules = null;
        target.mTermsSection = null;
        target.mUsingBalanceCheck = null;
        target.mBalancePayLabel = null;
        target.mBalance = null;
        target.mAccountInfoBar = null;
        target.mPaymentChannelPanel = null;
        target.mConfirmBtn = null;

        target.tvCouponBalance = null;
        target.viewDividerLine = null;
        target.layoutCouponPay = null;
        target.dividerLine7 = null;
        target.tvRefundNote = null;
        // Listeners come off last; both saved views must still be non-null here, which holds
        // because the constructor always sets them.
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
        layoutCouponPayView.setOnClickListener(null);
        layoutCouponPayView = null;
    }
}
