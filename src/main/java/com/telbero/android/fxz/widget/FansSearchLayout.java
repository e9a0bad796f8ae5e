/*
 * Provides a keyword search box and two sort toggles, by time and by cost, for a fans list, and
 * reports each change to one listener. The state is keywords, sortByTime and sortByCost, each
 * order being "0" or "1", with isSortByTime choosing which order is active. Every tap, submit or
 * reset calls doSearch, which passes keywords and getSort(), for example "time:1". While the
 * search box has focus, a search button replaces both sort controls. Changes are reported only
 * after setOnSearchFilterChangedListener has been called; before that they are dropped.
 */
package com.telbero.android.fxz.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welnelin.android.common.utils.KeyboardUtil;
import com.telbero.android.R;
import com.telbero.android.fxz.model.FansListModel;

import java.util.ArrayList;

public class FansSearchLayout extends LinearLayout {

    public TextView mSearchView;// 搜索关键词
    public TextView mSortByCostView;// 按照消费排序
    public TextView mSortByTimeView;// 按照时间排序
    public ImageView mIvSortByCost;
    public ImageView mIvSortByTime;
    public View mSortByTimeLayout;
    public View mSortByCostLayout;
    public View mSearchBtn;
    /**
     * Null until a search is submitted; reset sets it back to null.
     */
    public String keywords;
    /**
     * sortByTime and sortByCost only ever hold "0" or "1", toggled on each tap of their view.
     */
    public String sortByTime;
    public String sortByCost;
    /**
     * Selects which of the two orders getSort reports.
     */
    public boolean isSortByTime;
    /**
     * Set by hideSortByCostView, so losing focus does not bring the cost sort back.
     */
    public boolean sortByCostHidden;

    public FansSearchLayout(Context context) {
        super(context);
        init(context);
    }

    public FansSearchLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FansSearchLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FansSearchLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.activity_fans_search_sort, this);
        // Time sort starts active with "0", so a reset or report before any tap gives "time:0".
        sortByTime = "0";
        sortByCost = "0";
        isSortByTime = true;
        mSearchView = findViewById(R.id.activity_fans_list_search_view);
        mSortByTimeView = findViewById(R.id.activity_fans_list_sort_by_time);
        mIvSortByTime = findViewById(R.id.iv_sort_by_time);
        mSortByCostView = findViewById(R.id.activity_fans_list_sort_by_cost);
        mIvSortByCost = findViewById(R.id.iv_sort_by_cost);
        mSortByTimeLayout = findViewById(R.id.activity_fans_list_sort_by_time_layout);
        mSortByCostLayout = findViewById(R.id.activity_fans_list_sort_by_cost_layout);
        mSearchBtn = findViewById(R.id.activity_fans_list_btn_search);

        // A cost tap makes cost active and flips its order; from "0" the first tap gives "1", an
        // up arrow and a report of cost:1. sortByTime keeps its value with a default arrow, so a
        // time sort left at "1" becomes "0" on its next tap.
        mSortByCostView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isSortByTime = false;
                switchSort();
                if ("0".equals(sortByCost)) {
                    sortByCost = "1";
                    mIvSortByCost.setImageResource(R.drawable.arrow_up);
                } else {
                    sortByCost = "0";
                    mIvSortByCost.setImageResource(R.drawable.arrow_down);
                }
                mIvSortByTime.setImageResource(R.drawable.arrow_default);
                doSearch();
            }
        });

        // Mirrors the cost tap: time becomes active, its order flips, and the cost arrow returns
        // to default while sortByCost keeps its value.
        mSortByTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isSortByTime = true;
                switchSort();
                if ("0".equals(sortByTime)) {
                    sortByTime = "1";
                    mIvSortByTime.setImageResource(R.drawable.arrow_up);
                } else {
                    sortByTime = "0";
                    mIvSortByTime.setImageResource(R.drawable.arrow_down);
                }
                mIvSortByCost.setImageResource(R.drawable.arrow_default);
                doSearch();
            }
        });
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keywords = mSearchView.getText().toString();
                    doSearch();
                    KeyboardUtil.hideKeyboard(mSearchView);
                    return true;
                }
                return false;
            }
        });
        // While the box has focus, the search button replaces both sort controls. Losing focus
        // shows them again, the cost sort only if hideSortByCostView was not called.
        mSearchView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mSearchBtn.setVisibility(VISIBLE);
                    mSortByTimeLayout.setVisibility(GONE);
                    mSortByCostLayout.setVisibility(GONE);
                } else {
                    mSearchBtn.setVisibility(GONE);
                    mSortByTimeLayout.setVisibility(VISIBLE);
                    mSortByCostLayout.setVisibility(sortByCostHidden ? GONE : VISIBLE);
                }
            }
        });
        // Works like the keyboard search action, and clearFocus also fires the focus listener,
        // which brings the sort controls back.
        mSearchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                keywords = mSearchView.getText().toString();
                doSearch();
                KeyboardUtil.hideKeyboard(mSearchView);
                mSearchView.clearFocus();
            }
        });
    }

    public void setOnSearchFilterChangedListener(OnSearchFilterChangedListener l) {
        this.listener = l;
    }

    /**
     * The active sort gets the accent colour and the other one grey.
     */
    private void switchSort() {
        if (isSortByTime) {
            mSortByCostView.setTextColor(getResources().getColor(R.color.udesk_color_666666));
            mSortByTimeView.setTextColor(getResources().getColor(R.color.colorAccentFxz));
        } else {
            mSortByCostView.setTextColor(getResources().getColor(R.color.colorAccentFxz));
            mSortByTimeView.setTextColor(getResources().getColor(R.color.udesk_color_666666));
        }
    }

    /**
     * With no listener set, the change is kept in the fields but not reported.
     */
    private void doSearch() {
        if (listener != null) {
            listener.onSearchFilterChanged(keywords, getSort());
        }
    }

    /**
     * Both orders go back to "0" and keywords to null, but isSortByTime, the arrow icons and the
     * text in the box stay as they are, so a reset while cost is active reports cost:0.
     */
    public void reset(){
        keywords = null;
        sortByTime = "0";
        sortByCost = "0";
        doSearch();
    }

    /**
     * For example, isSortByTime true with sortByTime "1" gives time:1, and false with sortByCost
     * "0" gives cost:0.
     */
    public String getSort() {
        return isSortByTime ? String.format("time:%s", sortByTime) : String.format("cost:%s", sortByCost);
    }

    public void setSort(ArrayList<FansListModel.FansSort> sort) {
        if (sort != null && sort.isEmpty()) {
            return;
        }
    }

    /**
     * The flag persists, so a later loss of focus on the search box keeps the cost sort hidden.
     */
    public void hideSortByCostView() {
        sortByCostHidden = true;
        if (mSortByCostLayout != null) {
            mSortByCostLayout.setVisibility(GONE);
        }
    }

    /**
     * Receives every filter change from doSearch; set through setOnSearchFilterChangedListener.
     */
    public OnSearchFilterChangedListener listener;


    /**
     * keywords may be null, and sort has the form time:0, time:1, cost:0 or cost:1.
     */
    public interface OnSearchFilterChangedListener {
        void onSearchFilterChanged(String keywords, String sort);
    }

}
