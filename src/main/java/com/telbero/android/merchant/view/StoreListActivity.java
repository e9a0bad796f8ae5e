/*
 * Shows a paged list of store branches for the branch and item ids passed in the intent, loaded
 * through StoreListViewModel and observed as a LiveData resource. onCreate() checks the extras,
 * subscribes, builds the views and starts the first load. Pull-to-refresh and the first load call
 * the view model's loadMore(), while scrolling near the end calls refresh(), guarded by the
 * loadingMore flag. A StoreClickEvent received through EventBus on the main thread becomes an OK
 * result carrying the activity id, and the screen then finishes.
 */
package com.telbero.android.merchant.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.R;
import com.telbero.android.common.Resource;
import com.telbero.android.merchant.model.StoreListModel;
import com.telbero.android.merchant.view.adapter.StoreListAdapter;
import com.telbero.android.merchant.view.event.StoreClickEvent;
import com.telbero.android.merchant.viewmodel.StoreListViewModel;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.widget.LoadingDialog;
import com.telbero.android.widget.SimpleToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreListActivity extends TrackerActivity implements SwipeRefreshLayout.OnRefreshListener {

    public SimpleToolbar mToolbar;
    public LoadingDialog mLoadingDialog;
    public SwipeRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLayoutManager;
    public StoreListAdapter mListAdapter;

    public StoreListViewModel mViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list_layout);
        // Registered before the extras check, so even an early finish() leaves a registration that
        // onDestroy() removes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mLoadingDialog = LoadingDialog.createDialog(this);
        mViewModel = ViewModelProviders.of(this).get(StoreListViewModel.class);
        String branchId = getIntent().getStringExtra("branchId");
        String itemId = getIntent().getStringExtra("itemId");
        // Both extras are required; if either is missing or empty the screen shows a toast,
        // finishes and returns before anything is observed or loaded.
        if (TextUtils.isEmpty(branchId) || TextUtils.isEmpty(itemId)) {
            ToastUtils.showDefaultToast("无效店铺信息");
            finish();
            return;
        }
        mViewModel.setBranchId(branchId);
        mViewModel.setItemId(itemId);
        mViewModel.getStoreList().observe(this, new Observer<Resource<StoreListModel>>() {
            @Override
            public void onChanged(@Nullable Resource<StoreListModel> resource) {
                if (resource == null) {
                    return;
                }
                // 非 loading 状态
                if (resource.status != Resource.Status.LOADING) {
                    // Any finished response hides both loading indicators and clears loadingMore,
                    // which lets the scroll listener ask for the next page again.
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    mViewModel.setLoadingMore(false);
                }
                switch (resource.status) {
                    // Only SUCCESS changes the list; an error response gets just the cleanup
                    // above.
                    case SUCCESS:
                        StoreListModel data = resource.data;
                        // A response whose "pageNum" extra is "1" goes to the adapter as the first
                        // page; any other value, or none, does not.
                        boolean isFirstPage = "1".equals(resource.getExtraString("pageNum"));
                        // A success without data returns before the total page count is updated.
                        if (data == null) {
                            return;
                        }
                        mViewModel.setTotalPage(data.getTotalPage());
                        if (mListAdapter != null) {
                            mListAdapter.setData(data.getList(), isFirstPage);
                        }
                        break;
                }
            }
        });
        // Views are built after subscribing; the observer checks the adapter for null, and
        // onRefresh() below relies on the view model already holding both ids.
        initView();
        // 首次自动加载
        onRefresh();
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mToolbar.setInnerText("分店列表");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAnimationCacheEnabled(false);
        mRecyclerView.setAdapter(mListAdapter = new StoreListAdapter(this, mRecyclerView));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public int scrolledDistance;
            public int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the whole adapter is rebound.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mListAdapter != null) {
                    mListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDistance += dy;
                lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
                int itemCount = mLayoutManager.getItemCount();
                int item = 60;
                // The last visible row must reach 40% of the items when there are up to 60 items,
                // and 75% above that. With 61 items, position 45 gives about 0.74 and waits, while
                // position 46 gives about 0.75 and loads.
                if ((lastVisiblePosition * 1.0) / itemCount >= (itemCount <= item ? 0.4F : 0.75F)) {
                    if (dy > 0) {
                        if (!mViewModel.hasMore()) {
                            if (mListAdapter != null
                                    && (!mListAdapter.hasFooter() || mListAdapter.getFooterState() != -9002)) {
                                mListAdapter.setFooterState(-9002);
                            }
                        } else {
                            // loadingMore stays true until the observer sees a finished response,
                            // so scrolling keeps only one page request in flight.
                            if (!mViewModel.isLoadingMore()) {
                                mViewModel.setLoadingMore(true);
                                mViewModel.refresh();
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRefresh() {
        // The dialog is shown only if it is not already visible; the observer hides it, and the
        // refresh spinner, once the response arrives.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mViewModel.loadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoreClickEvent(StoreClickEvent event) {
        String activityId = event.getActivityId();
        // Events without an activity id are ignored and the screen stays open.
        if (TextUtils.isEmpty(activityId)) {
            return;
        }
        Intent intent = new Intent();
        // The caller receives the id under the "id" extra with RESULT_OK.
        intent.putExtra("id", activityId);
        setResult(RESULT_OK, intent);
        finish();
    }
}
