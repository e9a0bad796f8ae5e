/*
 * Shows one tab of the fan list with pull-to-refresh, paged loading and a search and sort bar.
 * onCreate gets a fragment-scoped FansViewModel, sets its type from the arguments and observes the
 * list. onCreateView builds the views and pushes the search layout's sort, then onViewCreated
 * starts the first refresh. Each result page goes to FansListAdapter, where page 1 replaces the
 * items. On the type "0" tab, page 1 also sends the parent info and total count to the hosting
 * FansListActivity.
 */
package com.telbero.android.fxz.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnelin.android.arch.tracker.TrackerFragment;
import com.telbero.android.R;
import com.telbero.android.common.Resource;
import com.telbero.android.fxz.model.FansItem;
import com.telbero.android.fxz.model.FansListModel;
import com.telbero.android.fxz.view.adapter.FansListAdapter;
import com.telbero.android.fxz.viewmodel.FansViewModel;
import com.telbero.android.fxz.widget.FansSearchLayout;
import com.telbero.android.ui.widget.toast.ToastUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * @description 粉丝列表
 */
public class FansListFragment extends TrackerFragment implements SwipeRefreshLayout.OnRefreshListener {

    public View emptyView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public View inviteButton;

    public LinearLayoutManager layoutManager;
    public FansSearchLayout searchLayout;
    public FansViewModel viewModel;

    public FansListAdapter adapter;

    public final void initView(View rootView) {
        searchLayout = rootView.findViewById(R.id.searchLayout);
        // The initial sort must reach the view model before the refresh in onViewCreated. Later
        // filter changes set the nickname and sort, then refresh.
        viewModel.setSort(searchLayout.getSort());
        searchLayout.setOnSearchFilterChangedListener((query, sort) -> {
            viewModel.setNickname(query);
            viewModel.setSort(sort);
            viewModel.refresh();
        });
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.emptyView);
        inviteButton = rootView.findViewById(R.id.btnInvite);
        refreshLayout.setOnRefreshListener(this);
        inviteButton.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), FxzInviteShareActivity.class));
        });

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int lastVisiblePosition;
            public int itemCount;

            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each time scrolling stops, the adapter rebinds its rows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                itemCount = layoutManager.getItemCount();
                // Load-more trigger: the last visible position divided by the item count must
                // reach 0.4 for up to 60 items, or 0.75 above that, and only while scrolling down.
                // For example, with 50 items it fires at position 20, and with 100 items at
                // position 75.
                float percent = lastVisiblePosition * 1.0f / itemCount;
                float threshold = itemCount <= 60 ? 0.4f : 0.75f;
                if (percent >= threshold && dy > 0) {
                    // When there are no more pages, the footer is switched to the end state once
                    // and no request is made.
                    if (!viewModel.isHasMore()) {
                        // -9002: footer state shown when there is nothing more to load
                        if (adapter != null && adapter.getFooterState() != -9002) {
                            adapter.setFooterState(-9002);
                        }
                        return;
                    }
                    viewModel.loadMore();
                }
            }
        });
        // The adapter receives the tab type through setKeyword.
        recyclerView.setAdapter(adapter = new FansListAdapter(getActivity(), recyclerView));
        adapter.setKeyword(viewModel.getType());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(FansViewModel.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, the type stays at the view model's default; with arguments, a
            // missing type becomes "0".
            viewModel.setType(bundle.getString("type", "0"));
        }
        viewModel.getFansList().observe(this, new Observer<Resource<FansListModel>>() {

            @Override
            public void onChanged(@Nullable Resource<FansListModel> resource) {
                if (resource == null) {
                    return;
                }
                // Any settled result, success or error, stops the pull-to-refresh spinner and
                // clears the view model's loading flag.
                if (resource.status != Resource.Status.LOADING) {
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    viewModel.setLoading(false);
                }
                switch (resource.status) {
                    case LOADING:
                        emptyView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        break;
                    case SUCCESS:
                        FansListModel listModel = resource.data;
                        if (listModel == null) {
                            return;
                        }
                        // The total page count goes to the view model, so isHasMore can stop the
                        // scroll trigger.
                        viewModel.updateHasMore(listModel.getTotalPage());
                        ArrayList<FansItem> fansList = listModel.getList();
                        String pageNum = resource.getExtraString("pageNum");
                        // A pageNum of "1" tells the adapter to replace its items rather than
                        // append. The empty view is only shown here; the LOADING case hides it.
                        adapter.updateItems(fansList, "1".equals(pageNum));
                        if (adapter.isItemsEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // The sort from the result is written back into the search bar.
                        searchLayout.setSort(listModel.getSort());
                        if ("1".equals(pageNum)) {
                            onDataReset();
                            // Only the type "0" tab reports the parent info and total count to the
                            // activity, and only on a first page.
                            if (getActivity() instanceof FansListActivity
                                    && "0".equals(viewModel.getType())) {
                                ((FansListActivity) getActivity()).setParentInfo(listModel.getParentInfo(), listModel.getTotalCount());
                            }
                        }
                        break;
                    case ERROR:
                        // A failed first page shows the empty view; a failed later page keeps the
                        // list and shows the message.
                        if ("1".equals(resource.getExtraString("pageNum"))) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showDefaultToast(resource.getMessage());
                        }
                        break;
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fxz_fans_list, container, false);
        initView(view);
        return view;
    }

    public final void onDataReset() {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and onViewCreated both reload through viewModel.refresh.
        viewModel.refresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initView, so the sort and the adapter are ready when the result arrives.
        viewModel.refresh();
    }

}
