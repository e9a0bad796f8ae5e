package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbero.android.R;
import com.telbero.android.ui.adapter.CouponPagerAdapter;
import com.telbero.android.ui.widget.slidingtabs.SlidingTabLayout;
import com.telbero.android.utils.ActivityTransitions;

import me.xiaopan.android.widget.PagerSlidingTabStrip;

/**
 * Coupon history shown as a pager with tabs. Tabs 0 and 1 use different custom tab layouts.
 */
public class CouponHistoryActivity extends BaseActivity implements PagerSlidingTabStrip.TabListener, ViewPager.OnPageChangeListener {

    public static final String HISTORY_TAG = "history";
    public CouponPagerAdapter mCouponPagerAdapter;
    @BindView(R.id.coupon_strip)
    public SlidingTabLayout mStrip;
    @BindView(R.id.coupon_pager)
    public ViewPager mPager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn);
        mCouponPagerAdapter = new CouponPagerAdapter(getSupportFragmentManager(), HISTORY_TAG);
        mPager.setAdapter(mCouponPagerAdapter);
        // Keeps up to two pages on each side alive, so switching tabs does not rebuild them.
        mPager.setOffscreenPageLimit(2);
        mStrip.setScrollingDisabled();
        mStrip.setCustomTabView(0, R.layout.coupon_tab_view, R.id.tab_text);
        mStrip.setCustomTabView(1, R.layout.coupon_vendor_tab_view, R.id.tab_text);
        mStrip.setSelectedIndicatorColors(getResources().getColor(R.color.coupon_indicator));
        mStrip.setDividerColors(getResources().getColor(android.R.color.transparent));
        mStrip.setViewPager(mPager);
        // The first page is not reported through onPageSelected, so its tab is marked here by
        // hand.
        mStrip.getCustomTabView(0).setSelected(true);
        mStrip.setOnPageChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabReselected(View view, int index) {

    }

    @Override
    public void onTabSelected(View view, int index) {

    }

    public void onTabUnselected(View view, int index) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // mark only the tab of the current page as selected
        for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
            // Every page index needs a custom tab view, and only 0 and 1 are set above. The
            // adapter must therefore report no more than two pages.
            mStrip.getCustomTabView(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
