/*
 * Builds a two-tab pager of CouponFragment pages with a SlidingTabLayout strip, and keeps the tab
 * views' selected state in step with the current page. A page refreshes in one of two ways: when
 * its view is created while it is the current page, through the fragment lifecycle callback, or
 * when it becomes selected and already has a view. Opening the history and going back both play
 * transitions.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.telbero.android.R;
import com.telbero.android.ui.adapter.CouponPagerAdapter;
import com.telbero.android.ui.fragment.CouponFragment;
import com.telbero.android.ui.widget.slidingtabs.SlidingTabLayout;
import com.telbero.android.utils.ActivityTransitions;

/**
 * My coupons: the discount and redeem coupons still usable, one tab each (CouponHistoryActivity
 * shows the used and expired ones). The page shown loads its coupons when it appears. The menu
 * opens the history.
 */
public class CouponActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static final String COUPON_TAG = "coupon";
    public CouponPagerAdapter mCouponPagerAdapter;
    public SlidingTabLayout mStrip;
    public ViewPager mPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        mStrip = (SlidingTabLayout) findViewById(R.id.coupon_strip);
        mPager = (ViewPager) findViewById(R.id.coupon_pager);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);
        mCouponPagerAdapter = new CouponPagerAdapter(getSupportFragmentManager(), COUPON_TAG);
        // Registered before the adapter is set, so the first page's view creation is seen. The
        // identity check skips offscreen pages whose views are created too, and false limits the
        // callback to this manager's own fragments, not nested ones.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f == mCouponPagerAdapter.getItem(mPager.getCurrentItem())) {
                    ((CouponFragment) f).startRefreshing();
                }
            }
        }, false);
        mPager.setAdapter(mCouponPagerAdapter);
        // A limit of 2 keeps neighbouring pages alive, so with two tabs both pages keep their
        // views and switching tabs needs no rebuild.
        mPager.setOffscreenPageLimit(2);
        mStrip.setScrollingDisabled();
        // Tab 0 and tab 1 use different layouts, each exposing R.id.tab_text as its text view.
        mStrip.setCustomTabView(0, R.layout.coupon_tab_view, R.id.tab_text);
        mStrip.setCustomTabView(1, R.layout.coupon_vendor_tab_view, R.id.tab_text);
        mStrip.setSelectedIndicatorColors(getResources().getColor(R.color.coupon_indicator));
        mStrip.setDividerColors(getResources().getColor(android.R.color.transparent));
        mStrip.setViewPager(mPager);
        // Marks tab 0 selected at start to match the pager's first page; onPageSelected keeps the
        // tabs in step after that.
        mStrip.getCustomTabView(0).setSelected(true);
        // Page changes reach this activity through the listener set on the strip, which has been
        // given the pager.
        mStrip.setOnPageChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_coupon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.history:
                startActivity(new Intent(this, CouponHistoryActivity.class));
                ActivityTransitions.exitTransition(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        CouponFragment page = (CouponFragment) mCouponPagerAdapter.getItem(position);
        // A page whose view is not yet created is skipped here; the lifecycle callback refreshes
        // it once its view exists.
        if (page.getView() != null) {
            page.startRefreshing();
        }
        // Exactly one tab view ends up selected. For example, position 1 deselects tab 0 and
        // selects tab 1.
        for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
            mStrip.getCustomTabView(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
