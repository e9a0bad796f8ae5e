/*
 * Binds WalletActivity's annotated view fields to the views in a layout and wires the withdraw
 * button to onViewClicked; unbind undoes both. The constructor looks up each required view in
 * source, fails if one is missing or of the wrong type, and keeps the button view so its listener
 * can be cleared later. Each instance binds one target once: unbind nulls every field and throws
 * if called a second time.
 */
package com.telbero.android.wallet.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.telbero.android.R;

public class WalletActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to mark the bindings as cleared.
     */
    public WalletActivity target;

    /**
     * Kept apart from target.tvButton so unbind can still remove the click listener after the
     * target's fields are nulled.
     */
    public View buttonView;

    @UiThread
    public WalletActivity_ViewBinding(final WalletActivity target, View source) {
        this.target = target;

        View view;
        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
        // The description string goes into the error raised when the view is missing. The view is
        // then cast to TextView and given a debouncing listener that forwards to onViewClicked and
        // ignores rapid repeat taps.
        view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
        target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
        buttonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
        target.tvIncomeAll = Utils.findRequiredViewAsType(source, R.id.tv_income_all, "field 'tvIncomeAll'", TextView.class);
        target.tvIncomeFuture = Utils.findRequiredViewAsType(source, R.id.tv_income_future, "field 'tvIncomeFuture'", TextView.class);
        target.tvWithdrawal = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal, "field 'tvWithdrawal'", TextView.class);
        target.mHelpBtn = Utils.findRequiredView(source, R.id.help_btn, "field 'mHelpBtn'");
        target.mRuleBtn = Utils.findRequiredView(source, R.id.rule_btn, "field 'mRuleBtn'");
        target.mFreezeView = Utils.findRequiredViewAsType(source, R.id.tv_freeze, "field 'mFreezeView'", TextView.class);
        target.mFreezeHelpBtn = Utils.findRequiredView(source, R.id.btn_freeze_help, "field 'mFreezeHelpBtn'");
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletActivity target = this.target;
        // A second unbind throws here instead of failing later on a null target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvIncome = null;
        target.tvButton = null;
        target.tvRecord = null;
        target.tvIncomeAll = null;
        target.tvIncomeFuture = null;
        target.tvWithdrawal = null;
        target.mHelpBtn = null;
        target.mRuleBtn = null;
        target.mFreezeView = null;
        target.mFreezeHelpBtn = null;
        target.tabs = null;
        target.viewPager = null;
        target.refreshLayout = null;

        // Removing the listener drops the view's reference back to the activity.
        buttonView.setOnClickListener(null);
        buttonView = null;
    }
}
