/*
 * Shows a ranking screen with a summary header over a paged list. onCreate observes the view
 * model's rank data, then binds the views and calls refresh. Each successful result is cached in
 * the view model, and initData pushes its list and summary into the adapter and the header views.
 * Pull-to-refresh calls refresh again, and the scroll listener asks for the next page once the
 * user has scrolled far enough down, or marks the footer when no pages remain. The app bar's
 * expanded or collapsed state switches the toolbar between a white-on-transparent look and a
 * dark-on-background look.
 */
package com.telbero.android.fxz.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.telbero.android.R;
import com.telbero.android.common.Resource;
import com.telbero.android.fxz.model.RankModel;
import com.telbero.android.fxz.view.adapter.RankListAdapter;
import com.telbero.android.fxz.viewmodel.RankViewModel;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.widget.AppBarStateChangeListener;
import com.telbero.android.widget.SimpleToolbar;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class FxzRankActivity extends TrackerActivity {

    public SimpleToolbar mToolbar;
    public AppBarLayout mAppBarLayout;
    public SwipeRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    public RankListAdapter mListAdapter;
    public LinearLayoutManager mLayoutManager;

    public TextView mCommissionAmountView;
    public TextView mFansCountView;
    public TextView mRankView;
    public RankViewModel mViewModel;

    /**
     * The list shown is exactly model.getList(), replaced in full on each success; the header
     * changes only when a summary is present.
     */
    private void initData() {
        RankModel model = mViewModel.getRankModel();
        if(model == null) {
            return;
        }
        mListAdapter.setItems(model.getList());
        final RankModel.RankInfo info = model.getSummary();
        if(info != null) {
            // The commission is divided by 100 and shown with two decimals in the default locale,
            // so 12345 becomes 123.45.
            mCommissionAmountView.setText(String.format(Locale.getDefault(), "%.2f", info.getCommissionAmount() / 100.0));
            mFansCountView.setText(String.valueOf(info.getFansCount()));
            mRankView.setText(String.valueOf(info.getRank()));
        }
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mAppBarLayout = findViewById(R.id.appbar);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mCommissionAmountView = findViewById(R.id.commission_amount_view);
        mFansCountView = findViewById(R.id.fans_count_view);
        mRankView = findViewById(R.id.rank_view);

        // The title starts empty and is set only when the app bar reports an expanded or collapsed
        // state; any other state leaves the toolbar as it was.
        mToolbar.setInnerText("");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    mToolbar.setInnerText("赚钱排行榜");
                    mToolbar.getInnerTitleView().setTextColor(0xFFFFFFFF);
                    mToolbar.setBackgroundColor(Color.TRANSPARENT);
                    mToolbar.setNavigationIcon(R.drawable.ic_nav_bar_back_white);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mToolbar.setInnerText("赚钱排行榜");
                    mToolbar.getInnerTitleView().setTextColor(0xFF000000);
                    mToolbar.setBackgroundResource(R.drawable.ic_title_bg);
                    mToolbar.setNavigationIcon(R.drawable.ic_nav_bar_back_black);
                }
            }

        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mViewModel.refresh();
            }
        });

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Both fields are recomputed on every scroll callback.
            public int lastVisiblePosition,itemCount;
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the whole adapter is redrawn.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && mListAdapter != null) {
                    mListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
                itemCount = mLayoutManager.getItemCount();
                // 当数据较多时，可以采用滑动75%时前置请求的方式优化列表体验
                // 当页面条目较少时，可以调整offsetPercent为滑动40%左右前置请求，提升列表翻页效果
                float offsetPercent = itemCount <=60 ? 0.4f : 0.75f;
                // For example, with 50 items the threshold is 0.4, so a last visible position of
                // 20 gives 20/50 = 0.4 and triggers a load. With 100 items the threshold is 0.75,
                // so position 75 is needed.
                boolean shouldLoad = lastVisiblePosition * 1f / itemCount >= offsetPercent;
                if(shouldLoad && dy > 0) {// 只有上滑才触发加载更多
                    // 没有后续页，直接置为已加载到底部
                    if(!mViewModel.isHasMore()) {
                        // The footer is set to -9002 only if it is not already in that state, and
                        // no page request is made.
                        if(mListAdapter != null && mListAdapter.getFooterState() != -9002) {
                            mListAdapter.setFooterState(-9002);
                        }
                        return;
                    }
                    mViewModel.loadMore();
                }
            }
        });
        // The adapter is built with the RecyclerView and attached after the scroll listener; the
        // listener's null checks on mListAdapter cover that ordering.
        mListAdapter = new RankListAdapter(this, mRecyclerView);
        mRecyclerView.setAdapter(mListAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxz_rank);
        mViewModel = ViewModelProviders.of(this).get(RankViewModel.class);
        mViewModel.getRankLiveData().observe(this, new Observer<Resource<RankModel>>() {
            @Override
            public void onChanged(@Nullable Resource<RankModel> modelResource) {
                if(modelResource == null) {
                    return;
                }
                // Any result other than LOADING, whether success or error, stops the
                // pull-to-refresh spinner.
                if (modelResource.status != Resource.Status.LOADING && mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                switch (modelResource.status) {
                    case LOADING:

                        break;
                    case SUCCESS:
                        RankModel data = modelResource.data;
                        if(data == null) {
                            return;
                        }
                        // The model is cached before initData runs, because initData reads it back
                        // from the view model.
                        mViewModel.setRankModel(data);
                        initData();
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(modelResource.getMessage());
                        break;
                }
            }
        });
        // initView runs after the observer is attached but before refresh, so the views and the
        // adapter exist when the first result arrives.
        initView();
        mViewModel.refresh();
    }
}
