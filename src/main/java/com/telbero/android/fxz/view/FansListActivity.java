/*
 * Hosts the fan list screen: a toolbar, a title that opens an explanation dialog, a fan count, a
 * button that opens help with the parent's details, and two tabs backed by FansListFragment. The
 * pager adapter gives each tab a type of "0" or "1" in its arguments. After loading its first
 * page, the type "0" tab calls setParentInfo to fill in the count and the button.
 */
package com.telbero.android.fxz.view;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.google.android.material.tabs.TabLayout;
import com.telbero.android.R;
import com.telbero.android.fxz.model.FansItem;
import com.telbero.android.fxz.viewmodel.FansViewModel;
import com.telbero.android.widget.SimpleToolbar;

/**
 * @description 我的粉丝页面
 */
public class FansListActivity extends TrackerActivity {

    public SimpleToolbar mToolbar;
    public FansViewModel mViewModel;
    public TextView mTitleView;
    public TextView mFansCountView;
    public TextView mServiceBtn;
    public Adapter mAdapter;
    public TabLayout mTabLayout;
    public ViewPager mViewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxz_fans);
        initView();
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setInnerText("我的粉丝");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleView = findViewById(R.id.tvTitle);
        mFansCountView = findViewById(R.id.tvFansCount);
        mServiceBtn = findViewById(R.id.btnService);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        // setupWithViewPager runs before the adapter is set. TabLayout listens for the adapter
        // change and then builds the tabs from getPageTitle.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        mAdapter = new Adapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // Tapping the title shows an explanation of the fan categories; Html.fromHtml renders its
        // font colours and line breaks.
        mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(FansListActivity.this)
                        .setTitle("粉丝说明")
                        .setMessage(Html.fromHtml("<font color='#FF6D00'>我的粉丝</font><br/>绑定我为上级的用户总数，即直属粉丝总数<br/><font color='#FF6D00'>直属粉丝</font><br/>通过邀请码或者邀请海报，绑定我为上级的用户；直属粉丝购买分享赚中的商品，您可长期获得收益<br/><font color='#FF6D00'>潜在粉丝</font><br/>微信好友打开您推广的商品链接/海报，并下单购买了商品，即为您的潜在粉丝；自通过您的链接下单时间在15天内，潜在粉丝购买分享赚中的商品，您可获得推广奖励"))
                        .setPositiveButton("知道了", null)
                        .show();
            }
        });
    }

    private void initData() {
    }

    /**
     * Called by the type "0" tab on each first-page load. A null parent hides the button.
     * Otherwise the click passes the parent's avatar, nickname and WeChat id in a Bundle to the
     * join-help dialog. Each call replaces the listener, so the latest parent is the one used.
     */
    public void setParentInfo(final FansItem parentInfo, int fansCount) {
        mFansCountView.setText(String.valueOf(fansCount));
        if (parentInfo == null) {
            mServiceBtn.setVisibility(View.GONE);
        } else {
            mServiceBtn.setVisibility(View.VISIBLE);
            mServiceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    data.putString("avatar", parentInfo.getAvatar());
                    data.putString("nickname", parentInfo.getNickname());
                    data.putString("weixin_id", parentInfo.getWechatId());
                    MemberJoinHelpDialogFragment.showJoinHelp(FansListActivity.this, 3, data);
                }
            });
        }
    }

    /**
     * Two fixed pages: position 0 gets type "0" and every other position gets "1", which
     * FansListFragment reads from its arguments. FragmentPagerAdapter calls getItem only when no
     * fragment exists yet for a position, so each page's arguments are set once.
     */
    public static class Adapter extends FragmentPagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle data = new Bundle();
            if (position == 0) {
                data.putString("type", "0");
            } else {
                data.putString("type", "1");
            }
            Fragment fragment = new FansListFragment();
            fragment.setArguments(data);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public @Nullable CharSequence getPageTitle(int position) {
            return position == 0 ? "直属粉丝" : "潜在粉丝";
        }
    }

}
