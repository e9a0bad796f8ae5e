/*
 * Header for search results that holds a TabLayout, reports its own height excluding the tab
 * strip, and relays scroll-reach events to an OnSwitchSwipeRefreshLayout that turns swipe refresh
 * off or on.
 */
package com.telbero.android.merchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.telbero.android.R;

public class SearchMerchantHeaderLayout extends LinearLayout {

    public TabLayout mTabLayout;
    public OnSwitchSwipeRefreshLayout mOnSwitchSwipeRefreshLayout;

    public SearchMerchantHeaderLayout(Context context) {
        super(context);
    }

    public SearchMerchantHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchMerchantHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchMerchantHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private int getTabLayoutHeight() {
        if (mTabLayout == null) {
            return 0;
        }
        return mTabLayout.getHeight();
    }

    /**
     * Own height minus the tab strip, e.g. 600 minus 120 gives 480; when no tab layout was found
     * the whole height is returned.
     */
    public int getContentHeight() {
        return getHeight() - getTabLayoutHeight();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after the children are inflated; stays null if no child has the tab_layout id.
        mTabLayout = findViewById(R.id.tab_layout);
    }

    /**
     * Both reach callbacks dereference the listener directly, so setmOnSwitchSwipeRefreshLayout
     * must be called first or they throw NullPointerException.
     */
    public void onUpDownReach() {
        mOnSwitchSwipeRefreshLayout.setSwipeEnabled(false);
    }

    public void onUpRealReach() {
        mOnSwitchSwipeRefreshLayout.setSwipeEnabled(true);
    }

    public void setmOnSwitchSwipeRefreshLayout(OnSwitchSwipeRefreshLayout mOnSwitchSwipeRefreshLayout) {
        this.mOnSwitchSwipeRefreshLayout = mOnSwitchSwipeRefreshLayout;
    }
}
