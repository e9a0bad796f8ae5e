/*
 * Shows the user's income balances and a three-tab pager of income lists, and routes taps to
 * withdrawal, records, rule and freeze-help dialogs. onCreate binds the views, gets the
 * WalletViewModel and builds the toolbar, pager and listeners. Balance data arrives through
 * onRefreshWallet, which stores the model in incomeWarpModel and rebinds the rule and freeze-help
 * click handlers. The withdraw button reads that stored model, so it does nothing until the first
 * onRefreshWallet call. When withdrawal is frozen, both the freeze-help button and the withdraw
 * button lead through toInviteShare, which asks for storage permissions before opening the
 * invite-share screen.
 */
package com.telbero.android.wallet.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelin.android.arch.platform.BaseApplication;
import com.welnelin.android.arch.platform.permission.PermissionManager;
import com.welnelin.android.arch.tracker.TrackerActivity;
import com.welnelin.android.common.utils.DipUtil;
import com.google.android.material.tabs.TabLayout;
import com.telbero.android.R;
import com.telbero.android.fxz.view.FxzInviteShareActivity;
import com.telbero.android.utils.FormatUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.wallet.model.IncomeWarpModel;
import com.telbero.android.wallet.viewmodel.WalletViewModel;
import com.telbero.android.widget.SimpleToolbar;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends TrackerActivity implements SwipeRefreshLayout.OnRefreshListener, OnRefreshWalletListener {

    @BindView(R.id.tv_income)
    public TextView tvIncome;
    @BindView(R.id.tv_button)
    public TextView tvButton;
    @BindView(R.id.tv_record)
    public TextView tvRecord;
    @BindView(R.id.tv_income_all)
    public TextView tvIncomeAll;
    @BindView(R.id.tv_income_future)
    public TextView tvIncomeFuture;
    @BindView(R.id.tv_withdrawal)
    public TextView tvWithdrawal;
    @BindView(R.id.help_btn)
    public View mHelpBtn;
    @BindView(R.id.rule_btn)
    public View mRuleBtn;
    @BindView(R.id.tv_freeze)
    public TextView mFreezeView;
    @BindView(R.id.btn_freeze_help)
    public View mFreezeHelpBtn;
    @BindView(R.id.tabs)
    public TabLayout tabs;
    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    @BindView(R.id.refresh)
    public SwipeRefreshLayout refreshLayout;

    public WalletViewModel mViewModel;
    public SimpleToolbar mToolbar;
    /**
     * Last model passed to onRefreshWallet; it stays null until then, and onViewClicked returns
     * early while it is null.
     */
    public IncomeWarpModel incomeWarpModel;
    public Adapter tabAdapter;

    private void initView() {
        mToolbar = (SimpleToolbar) findViewById(R.id.sim_toolbar);
        mToolbar.setInnerText("我的收益");
        mToolbar.setBackgroundColor(0xFFFFFFFF);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);

        // The refresh listener is registered, but the layout is then disabled, so the pull gesture
        // does not reach onRefresh until enableDisableSwipeRefresh(true) is called.
        refreshLayout.setOnRefreshListener(this);
        setupViewPager();
        enableDisableSwipeRefresh(false);

        tvRecord.setOnClickListener((v) -> {
            Intent intent = new Intent(this, WithdrawRecordActivity.class);
            startActivity(intent);
        });

        mHelpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(WalletActivity.this)
                        .setTitle("预估收益")
                        .setMessage("该收益将在订单消费/过期后到账\n具体情况需查看收入明细")
                        .setPositiveButton("关闭", null)
                        .show();
            }
        });
    }

    private void enableDisableSwipeRefresh(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Must run after setContentView so the @BindView fields resolve against the inflated
        // layout; initView dereferences them straight away.
        ButterKnife.bind(this);
        mViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
        initView();
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared right after the call returns rather than when new data arrives.
        mViewModel.loadFirstPage();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefreshWallet(final IncomeWarpModel model) {
        // Skips updates that arrive after the activity has begun finishing, so a closing screen's
        // views are not touched.
        if (isFinishing()) return;
        this.incomeWarpModel = model;
        // Each of the four amounts is formatted with FormatUtils.formatPrice and then has every
        // '¥' character removed, leaving only the number text.
        tvIncome.setText(FormatUtils.formatPrice(model.getCommissionAmount()).replace("¥", ""));
        tvIncomeAll.setText(FormatUtils.formatPrice(model.getCommissionAccumAmount()).replace("¥", ""));
        tvIncomeFuture.setText(FormatUtils.formatPrice(model.getGoingCommissionAmount()).replace("¥", ""));
        tvWithdrawal.setText(FormatUtils.formatPrice(model.getWithdrawAmount()).replace("¥", ""));
        // The help listener captures this call's model, so its tips always come from the latest
        // refresh.
        if (model.isFreezeWithdraw()) {
            mFreezeView.setVisibility(View.VISIBLE);
            mFreezeHelpBtn.setVisibility(View.VISIBLE);
            mFreezeHelpBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The freeze tips are rendered as HTML, and the '去邀请' button hands off to
                    // toInviteShare.
                    new AlertDialog.Builder(WalletActivity.this).setMessage(Html.fromHtml(model.getFreezeTips()))
                            .setPositiveButton("去邀请", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    toInviteShare();
                                }
                            })
                            .show();
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the notice and its button take no space when
            // withdrawal is allowed.
            mFreezeView.setVisibility(View.GONE);
            mFreezeHelpBtn.setVisibility(View.GONE);
        }
        // String.valueOf turns a null rule into the text "null" before it is stored under
        // key_withdraw_rule_cache.
        String rule = String.valueOf(model.getWithdrawRule());
        PreferenceUtils.putString2("key_withdraw_rule_cache", rule);
        // Replaced on every refresh so the dialog shows the rule from the latest model.
        mRuleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(WalletActivity.this)
                        .setCancelable(true)
                        .setMessage(model.getWithdrawRule())
                        .setPositiveButton("我知道了", null)
                        .show();
            }
        });
    }

    /**
     * On API 17 and later it sets both the relative (start/end) and the absolute (left/right)
     * margins to the same values; older versions have only left and right.
     */
    private void settingMargin(ViewGroup.MarginLayoutParams layoutParams, int start, int end) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.setMarginStart(start);
            layoutParams.setMarginEnd(end);
            layoutParams.leftMargin = start;
            layoutParams.rightMargin = end;
        } else {
            layoutParams.leftMargin = start;
            layoutParams.rightMargin = end;
        }
    }

    // Shrinks each tab to its title width and applies the given outer/inner margins.
    public void wrapTabIndicatorToTitle(TabLayout tabLayout, int externalMargin, int internalMargin) {
        // Treats the TabLayout's first child as the strip that holds the tab views; if that child
        // is not a ViewGroup, the method does nothing.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            int childCount = ((ViewGroup) tabStrip).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tabView = tabStripGroup.getChildAt(i);
                // Clearing the minimum width and the horizontal padding lets each tab's width
                // follow its title; vertical padding is kept.
                tabView.setMinimumWidth(0);
                tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                    // Example with three tabs, external 10 and internal 4: tab 0 gets start 10 and
                    // end 4; tab 1 gets 4 and 4; tab 2 gets 4 and 10. A single tab takes the first
                    // branch, so its end margin is the internal one.
                    if (i == 0) {
                        settingMargin(layoutParams, externalMargin, internalMargin);
                    } else if (i == childCount - 1) {
                        settingMargin(layoutParams, internalMargin, externalMargin);
                    } else {
                        settingMargin(layoutParams, internalMargin, internalMargin);
                    }
                }
            }

            // Changes to existing layout params take effect only after a new layout pass.
            tabLayout.requestLayout();
        }
    }

    private void setupViewPager() {
        tabAdapter = new Adapter(getSupportFragmentManager());
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("已到账");
        titles.add("即将到账");
        // Titles must be set before setAdapter, because getCount reads titles.size(); that gives
        // three pages here.
        tabAdapter.setTitles(titles);
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Linking after setAdapter lets the tabs take their labels from getPageTitle.
        tabs.setupWithViewPager(viewPager);
        // Posted to the tab layout's message queue so the resizing runs after this setup returns;
        // both margins are 10dp converted to pixels.
        tabs.post(() -> {
            wrapTabIndicatorToTitle(tabs, DipUtil.dip2px(this, 10.0F), DipUtil.dip2px(this, 10.0F));
        });
    }

    private void toInviteShare() {
        // Permissions are requested against the application's current top activity, which need not
        // be this one.
        PermissionManager.Builder builder = PermissionManager.with(BaseApplication.getInstance().getTopActivity());
        builder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        builder.setListener(new PermissionManager.OnPermissionListener() {
            @Override
            public void onPermissionResult(boolean allGranted, String[] deniedPermission, int[] results, boolean[] needExplain) {
                // If any permission is refused, the user is offered the app settings screen; on
                // success the share screen opens from this activity.
                if (!allGranted) {
                    new AlertDialog.Builder(BaseApplication.getInstance().getTopActivity())
                            .setMessage("需要SD卡读写权限才能分享图片")
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    PermissionManager.openAppSettings(BaseApplication.getInstance().getTopActivity());
                                }
                            })
                            .setNegativeButton("返回", null)
                            .show();
                } else {
                    startActivity(new Intent(WalletActivity.this, FxzInviteShareActivity.class));
                }
            }
        });
        builder.start();
    }

    @OnClick(R.id.tv_button)
    public void onViewClicked() {
        if (incomeWarpModel == null) return;
        // Frozen withdrawal shows the same tips dialog as the freeze-help button; otherwise the
        // user goes to SMS verification with request type 114.
        if (incomeWarpModel.isFreezeWithdraw()) {
            new AlertDialog.Builder(WalletActivity.this).setMessage(Html.fromHtml(incomeWarpModel.getFreezeTips()))
                    .setPositiveButton("去邀请", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toInviteShare();
                        }
                    })
                    .show();
        } else {
            Intent intent = new Intent(WalletActivity.this, SmsAuthCodeActivity.class);
            intent.putExtra("ACTIVITY_SMS_REQUEST_TYPE", 114);
            startActivity(intent);
        }
    }

    public static class Adapter extends FragmentPagerAdapter {
        /**
         * Holds the fragments returned by instantiateItem; destroyItem removes one matching entry
         * with List.remove.
         */
        public final List<WalletFragment> fragments = new ArrayList<>();
        public List<String> titles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void setTitles(List<String> titles) {
            // Stores the caller's list reference rather than a copy, so later changes to that list
            // change getCount and the page titles.
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for that
            // position; the position is passed as text, "0" to "2" for the three tabs.
            return WalletFragment.newInstance(String.valueOf(position));
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragments.remove(object);
        }

        @Override
        public int getCount() {
            // An empty title list yields zero pages.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment the FragmentManager already holds for this
            // position, or one made by getItem; the cast relies on getItem only creating
            // WalletFragment.
            WalletFragment fragment = (WalletFragment) super.instantiateItem(container, position);
            fragments.add(fragment);
            return fragment;
        }
    }
}
