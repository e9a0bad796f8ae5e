/*
 * Shows an order screen with a toolbar and a fixed row of four tabs bound to a ViewPager. onCreate
 * inflates the layout, then initView wires the views: the toolbar's back button finishes the
 * activity, and TabAdapter supplies one OrderListFragment per tab, each given its tab index as its
 * type argument. The TabLayout takes its tab labels from the adapter's page titles, so tab count
 * and order follow tabTitles.
 */
package com.telbero.android.act.order.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.google.android.material.tabs.TabLayout;
import com.telbero.android.R;
import com.telbero.android.widget.SimpleToolbar;

public class OrderListActivity extends TrackerActivity implements TabLayout.OnTabSelectedListener {

    public SimpleToolbar mToolbar;
    public TabLayout mTabLayout;
    public ViewPager mViewPager;
    public TabAdapter mTabAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_ist);
        initView();
    }

    private void initView() {
        mToolbar = (SimpleToolbar) findViewById(R.id.toolbar);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);

        mToolbar.setInnerText("我的订单");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter must be on the pager before setupWithViewPager runs, because the tabs are
        // built from the adapter's count and page titles at that moment.
        mTabAdapter = new TabAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mTabAdapter);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addOnTabSelectedListener(this);
        // With autoRefresh false the tabs are populated once here and are not rebuilt if the
        // adapter later reports changed data.
        mTabLayout.setupWithViewPager(mViewPager, false);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    public static class TabAdapter extends FragmentPagerAdapter{

        public String[] tabTitles = {"全部", "待使用", "待评论", "退款"};

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position becomes the fragment's type string, e.g. the third tab at position 2
            // gets "2".
            return OrderListFragment.newInstance(String.valueOf(position));
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
