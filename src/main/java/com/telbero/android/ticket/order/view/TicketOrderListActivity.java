/*
 * Shows the user's ticket orders in three tabs, each backed by a list fragment for one order type,
 * under a toolbar whose back button closes the screen. initView links the tab strip to the pager
 * and installs TabAdapter. TabAdapter maps each position to an order type code, passes that code
 * to the fragment and turns it into the tab title.
 */
package com.telbero.android.ticket.order.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbero.android.R;
import com.telbero.android.ui.activity.BaseActivity;
import com.telbero.android.widget.SimpleToolbar;

public class TicketOrderListActivity extends BaseActivity {

    public static final String KEY_NOTICE_COUNT = "key.notice.count";

    public SimpleToolbar mToolbar;
    public TabLayout mTabLayout;
    public ViewPager mViewPager;

    public TabAdapter mTabAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_order_list_activity);
        initView();
    }

    private void initView() {
        mToolbar = (SimpleToolbar) findViewById(R.id.toolbar);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        mToolbar.setNavigationIcon(R.drawable.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TicketOrderListActivity.this.finish();
            }
        });
        mToolbar.setInnerText(2131821115);
        mTabLayout.setupWithViewPager(mViewPager);
        // The tab layout is linked before the adapter is set and follows the pager's adapter, so
        // the tabs take their titles from TabAdapter.
        mViewPager.setAdapter(mTabAdapter = new TabAdapter(getSupportFragmentManager()));
    }

    public class TabAdapter extends FragmentPagerAdapter {
        /**
         * Positions 0, 1 and 2 map to codes 1 (unused), 2 (used) and 3 (expired); the tab count
         * and titles all come from this array.
         */
        public String[] orderTypes = {
                "1",//未使用
                "2",//已使用
                "3"//已失效
        };

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Each fragment gets its code in the "orderType" argument; for example, position 1
            // gets "2".
            bundle.putString("orderType", orderTypes[position]);
            Fragment fragment = TicketOrderListFragment.newInstance();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return orderTypes.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            String orderType = orderTypes[position];
            // Maps each code to its tab label; an unknown code gives an empty title.
            switch (orderType) {
                case "1":
                    return "可使用";
                case "2":
                    return "已使用";
                case "3":
                    return "已失效";
                default:
                    return "";
            }
        }
    }
}
