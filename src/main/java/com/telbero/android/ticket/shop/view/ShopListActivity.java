/*
 * 门店列表 screen for a ticket id taken from the intent, with pull-to-refresh and paging driven by
 * scrolling. onCreate checks the id, observes the view model's LiveData, stores the id, builds the
 * views and asks for the first page. The observer stops the refresh spinner, updates the has-more
 * state and passes the list to the adapter, marked as a first page when pageNum is "1". On error
 * it steps the page back. The isLoaded flag, shared by onRequestNext, onRefresh and the observer,
 * stops a second page request from starting while one is still pending.
 */
package com.telbero.android.ticket.shop.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbero.android.R;
import com.telbero.android.common.Resource;
import com.telbero.android.ticket.model.ShopList;
import com.telbero.android.ticket.shop.view.adapter.ShopListAdapter;
import com.telbero.android.ticket.shop.viewmodel.ShopListViewModel;
import com.telbero.android.ui.activity.BaseActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.widget.SimpleToolbar;

/**
 *
 * 门店列表
 */

public class ShopListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Intent extra with the ticket id; an empty or missing value shows a toast and closes the
     * screen.
     */
    public static final String KEY_TICKET_ID = "key.ticketId";

    public ShopListViewModel mViewModel;

    public SimpleToolbar mToolbar;
    public SwipeRefreshLayout mRefreshLayout;
    public ShopListAdapter mListAdapter;
    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLayoutManager;

    /**
     * True while no page request is pending. It starts true so the first scroll can load more.
     * onRequestNext and onRefresh set it false, and any non-loading result sets it true again.
     */
    public boolean isLoaded = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shop_list);

        String ticketId = getIntent().getStringExtra(KEY_TICKET_ID);
        if (TextUtils.isEmpty(ticketId)) {
            ToastUtils.showDefaultToast("数据错误");
            finish();
            return;
        }

        // The observer uses mListAdapter, so initView must run before requestFirstPage delivers
        // data. The ticket id must be set before the request so the request can use it.
        mViewModel = ViewModelProviders.of(this).get(ShopListViewModel.class);
        mViewModel.getShopList().observe(this, new Observer<Resource<ShopList>>() {
            @Override
            public void onChanged(@Nullable Resource<ShopList> shopListResource) {
                if (shopListResource == null) return;

                // Any non-loading result, success or error, ends the pending state and stops the
                // swipe spinner.
                if (shopListResource.status != Resource.Status.LOADING) {
                    isLoaded = true;
                    if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                }

                switch (shopListResource.status) {
                    case SUCCESS:
                        ShopList data = shopListResource.data;
                        if (data == null) {
                            ToastUtils.showDefaultToast("数据错误");
                        } else {
                            // Has-more is updated from the total page count before the null-list
                            // check, so it is refreshed even when the list is null.
                            mViewModel.updateHasMore(data.getTotalPage());
                            if (data.getList() == null) {
                                return;
                            }
                            // The flag is true only when the request's pageNum param was "1", i.e.
                            // a first page or a refresh.
                            mListAdapter.updateItems(data.getList(), "1".equals(shopListResource.getExtraString("pageNum")));
                        }
                        break;
                    case ERROR:
                        // Steps the page back so the next scroll asks for the same page again.
                        mViewModel.previousPage();
                        ToastUtils.showDefaultToast(shopListResource.message);
                        break;
                }

                if (shopListResource.status != Resource.Status.LOADING) {
                    mViewModel.isHasMore();
                }
            }
        });
        mViewModel.setTicketId(ticketId);
        initView();
        mViewModel.requestFirstPage();
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setInnerText("适用门店");
        mToolbar.getInnerTitleView().setTextColor(Color.WHITE);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRefreshLayout = findViewById(R.id.swipeRefresh);
        mRefreshLayout.setOnRefreshListener(this);

        // Wraps layout and scrolling in try/catch that swallow any Throwable; a failed scroll
        // reports 0 pixels moved.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Throwable e) {
                    // ignore
                }
            }

            @Override
            public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    return super.scrollHorizontallyBy(dx, recycler, state);
                } catch (Throwable e) {
                    return 0;
                }
            }

            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    return super.scrollVerticallyBy(dy, recycler, state);
                } catch (Throwable e) {
                    return 0;
                }
            }
        };
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int lastVisiblePosition;
            public int itemCount;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mListAdapter != null) {
                        // Rebinds every visible row once scrolling settles.
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
                itemCount = mLayoutManager.getItemCount();
                // Fraction of the list reached. E.g. with 40 items and last visible index 29,
                // 29/40 = 0.725, which passes the 0.4 threshold for lists of 60 or fewer items.
                // With 100 items, the last visible index must reach 75.
                float percent = lastVisiblePosition * 1.0f / itemCount;
                float visibleThreshold = 0.75f;
                if (itemCount <= 60) {
                    visibleThreshold = 0.4f;
                }
                // Only downward scrolls past the threshold load more; when there are no more
                // pages, the footer changes state instead.
                if (percent >= visibleThreshold && dy > 0) {
                    if (!mViewModel.isHasMore()) {
                        if (mListAdapter != null) {
                            mListAdapter.setFooterState(-9002);
                        }
                        return;
                    }
                    onRequestNext();
                }
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes touches while refreshing, so the list cannot be scrolled
                // during a refresh.
                return mRefreshLayout != null && mRefreshLayout.isRefreshing();
            }
        });
        mListAdapter = new ShopListAdapter(this, mRecyclerView);
        mRecyclerView.setAdapter(mListAdapter);
    }

    private void onRequestNext() {
        // Skips the request while one is pending, since onScrolled fires many times during one
        // fling.
        if (!isLoaded) {
            return;
        }

        isLoaded = false;
        mViewModel.requestNextPage();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Sets isLoaded false so scroll paging stays blocked until the first-page result arrives.
        isLoaded = false;
        mViewModel.requestFirstPage();
    }
}
