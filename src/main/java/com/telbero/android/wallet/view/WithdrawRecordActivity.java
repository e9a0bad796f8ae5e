/*
 * Shows the withdrawal history in a list that supports pull-to-refresh and load-more, backed by
 * WithdrawViewModel. onCreate sets up the adapter and the load-more callback, then observes the
 * history LiveData before asking for the first page. Each result either replaces or extends the
 * list, depending on the Resource's "pageNum" extra. The hasMore flag then decides whether
 * load-more stays armed. An error shows its message as a toast and marks load-more as failed so it
 * can be retried.
 */
package com.telbero.android.wallet.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.R;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.wallet.adapter.WithdrawRecordAdapter;
import com.telbero.android.wallet.model.WithdrawhistoryWarpModel;
import com.telbero.android.wallet.viewmodel.WithdrawViewModel;
import com.telbero.android.widget.CustomLoadMoreView;
import com.telbero.android.widget.SimpleToolbar;

/**
 * Paged list of withdrawal records. Pull-to-refresh and the initial load go through loadFirstPage,
 * which resets paging. Scrolling to the end goes through loadNextPage, which advances the page.
 */
public class WithdrawRecordActivity extends TrackerActivity implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    public SimpleToolbar mToolbar;
    public WithdrawViewModel mViewModel;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        ButterKnife.bind(this);
        // The ViewModel is scoped to this activity, so the paging state it holds is shared by the
        // refresh, load-more and observer paths.
        mViewModel = ViewModelProviders.of(this).get(WithdrawViewModel.class);
        WithdrawRecordAdapter adapter = new WithdrawRecordAdapter();
        adapter.setLoadMoreView(new CustomLoadMoreView());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        ((DividerItemDecoration) itemDecoration).setDrawable(ContextCompat.getDrawable(this, R.drawable.common_divider_line));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        // Reaching the end calls loadNextPage. That advances the page and posts new parameters,
        // and the answer comes back through the observer below rather than through this callback.
        adapter.setOnLoadMoreListener(() -> mViewModel.loadNextPage(),recyclerView);
        initAdapterEmpty(adapter);
        mViewModel.getHistoryResult().observe(this, listResource -> {
            // Results that arrive while the activity is closing are ignored, so the adapter is not
            // touched during teardown.
            if (listResource == null || isFinishing()) {
                return;
            }
            try {
                switch (listResource.status) {
                    case SUCCESS:
                        WithdrawhistoryWarpModel data = listResource.data;
                        // A successful page 1 with no data ends load-more without calling
                        // setNewData, so the adapter keeps whatever it already holds, or its empty
                        // view.
                        if (data == null && "1".equals(listResource.getExtraString("pageNum"))) {
                            adapter.loadMoreEnd();
                        } else if (data != null && data.getList() != null) {
                            // hasMore is stored in the ViewModel first, because the check below
                            // reads it back from there.
                            mViewModel.setHasMore(listResource.hasMore);
                            // the first page replaces the list, later pages are appended
                            if ("1".equals(listResource.getExtraString("pageNum"))) {
                                adapter.setNewData(data.getList());
                            } else {
                                adapter.addData(data.getList());
                            }
                            if (mViewModel.isHasMore()) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // This covers data with a null list, and null data on any page other
                            // than 1; both leave the list as it is and let the user retry
                            // load-more.
                            adapter.loadMoreFail();
                            break;
                        }
                        break;

                    case ERROR:
                        ToastUtils.show(listResource.message);
                        adapter.loadMoreFail();
                        break;

                    // Any other status, for example an in-progress state, leaves the list and the
                    // load-more footer unchanged.
                    default:
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
        // The first request is posted only after the observer is registered, so the switchMap
        // result is active and its first page reaches the adapter.
        mViewModel.loadFirstPage();
        initView();
    }

    @Override
    public void onRefresh() {
        mViewModel.loadFirstPage();
        // The spinner is hidden at once instead of when the reload answers; the list updates later
        // through the observer.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Builds the view the adapter shows while the list is empty: a no-records image and a "暂无记录"
     * notice. It is inflated against the RecyclerView's parent without being attached.
     */
    private void initAdapterEmpty(final WithdrawRecordAdapter adapter) {
        View emptyView = getLayoutInflater().inflate(R.layout.common_empty_view, (ViewGroup) recyclerView.getParent(), false);
        TextView empty = emptyView.findViewById(R.id.common_empty_tv_notice);
        ImageView iv = emptyView.findViewById(R.id.filter_empty_view_img);
        iv.setImageResource(R.drawable.no_order);
        empty.setText("暂无记录");
        adapter.setEmptyView(emptyView);
    }


    /**
     * Sets the toolbar title and a back arrow that finishes the activity. It also registers this
     * activity as the refresh listener, which happens only after the first load has been
     * requested.
     */
    private void initView() {
        mToolbar = (SimpleToolbar) findViewById(R.id.toolbar);

        mToolbar.setInnerText("提现记录");
        mToolbar.setBackgroundColor(Color.WHITE);
        mToolbar.setNavigationOnClickListener(v -> finish());
        swipeRefreshLayout.setOnRefreshListener(this);
    }


}
