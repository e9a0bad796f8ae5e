/*
 * Shows merchant branch search results from its own MerchantViewModel, which is scoped to the
 * fragment and separate from the host activity's instance. It runs in keyword mode, or in category
 * mode when the "category_id" argument is zero or more. search() and onRefresh() restart paging
 * through reload(), and scrolling past a threshold calls requestLoadMore(); the canAutoLoad flag
 * lets only one scroll-driven request run until the next non-loading result arrives. In keyword
 * mode, three or fewer matches make handleSearchResult() record the matched branch ids, switch to
 * recommend mode and reload, and the next result fills in recommendations.
 */
package com.telbero.android.merchant.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelin.android.arch.tracker.TrackerFragment;
import com.telbero.android.R;
import com.telbero.android.common.BasePage;
import com.telbero.android.common.Resource;
import com.telbero.android.merchant.model.BranchSearchItem;
import com.telbero.android.merchant.model.BranchSearchResultItem;
import com.telbero.android.merchant.view.adapter.MerchantSearchAdapter;
import com.telbero.android.merchant.viewmodel.MerchantViewModel;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 搜索结果
 */
public class MerchantSearchFragment extends TrackerFragment {
    public String searchKeyword;
    public int categoryId;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public MerchantSearchAdapter adapter;
    public MerchantViewModel viewModel;
    public LoadingDialog loadingDialog;

    /**
     * RecyclerView 滚动到底部事件,可能会出现2次
     */
    public boolean canAutoLoad = true;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, as when MerchantSearchActivity creates it, categoryId is -1 and
            // the fragment runs in keyword mode.
            categoryId = arguments.getInt("category_id", -1);
        } else {
            categoryId = -1;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_merchant_search_item, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler_view);
        loadingDialog = LoadingDialog.createDialog(getActivity());
        // Assigned after recyclerView, so the viewModel null check in search() also means the list
        // view exists.
        viewModel = ViewModelProviders.of(this).get(MerchantViewModel.class);
        viewModel.getSearchResult().observe(getViewLifecycleOwner(), branchSearchItemResource -> {
            if (branchSearchItemResource == null) {
                return;
            }
            // Any finished request, whether success or error, dismisses the dialog and re-enables
            // scroll-driven loading.
            if (branchSearchItemResource.status != Resource.Status.LOADING) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                canAutoLoad = true;
            }
            try {
                switch (branchSearchItemResource.status) {
                    case LOADING:
                        break;
                    case ERROR:
                        viewModel.resetLoading();
                        ToastUtils.showDefaultToast(branchSearchItemResource.message);
                        break;
                    case SUCCESS:
                        // A successful result without data leaves the lambda here, so the footer
                        // update below is skipped.
                        if (branchSearchItemResource.data == null) {
                            return;
                        }
                        // Category mode shows the response's recommend list directly; the second
                        // setData argument is true only when the "pageNum" extra is "1".
                        if (categoryId >= 0) {
                            viewModel.setTotalPage(branchSearchItemResource.data.getTotalPage());
                            ArrayList<BranchSearchItem> recommendList = branchSearchItemResource.data.getRecommendList();
                            adapter.setData(recommendList, "1".equals(branchSearchItemResource.getExtraString("pageNum")));
                        } else
                            handleSearchResult(branchSearchItemResource);
                        break;
                    default:
                        break;
                }
                // After each finished request, errors included, the footer is set to -9001 while
                // the view model reports more pages and to -9002 otherwise.
                if (branchSearchItemResource.status != Resource.Status.LOADING) {
                    if (viewModel.hasMore()) {
                        if (adapter != null)
                            adapter.setFooterState(-9001);
                    } else {
                        if (adapter != null)
                            adapter.setFooterState(-9002);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAnimationCacheEnabled(false);
        adapter = new MerchantSearchAdapter(getContext(), recyclerView);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public int lastVisiblePosition;
            public int itemCount;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //当前屏幕最后一个可见子项的位置
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                //当前RecyclerView的所有子项个数 
                itemCount = layoutManager.getItemCount();
                int item = 60;
                // Loading starts once the last visible row reaches a fraction of the list: 40% for
                // up to 60 rows, 75% above that. With 20 rows, position 8 gives 0.4 and triggers;
                // with 100 rows, position 74 gives 0.74 and does not. An empty list reports
                // position -1, so the ratio is negative infinity and nothing fires.
                if ((lastVisiblePosition * 1.0F) / Float.valueOf(itemCount) >= (itemCount <= item ? 0.4F : 0.75F)) {
                    //判断是否滚动到底部，并且是向下滚动 
                    if (dy > 0) {
                        if (!viewModel.hasMore()) {
                            if (adapter != null && adapter.getFooterState() != -9002)
                                adapter.setFooterState(-9002);
                        } else {
                            requestLoadMore();
                        }
                    }
                }
            }
        });
        // A keyword stored by search() before the view existed is applied here; the first load
        // runs only when there is a keyword or a category, otherwise the fragment waits for
        // search().
        viewModel.setCategoryId(categoryId);
        if (!TextUtils.isEmpty(searchKeyword)) {
            viewModel.setKeyword(searchKeyword);
        }
        if (!TextUtils.isEmpty(searchKeyword) || categoryId >= 0) {
            onRefresh();
        }
    }

    public void onRefresh() {
        try {
            // Blocks scroll-driven loading until the reload's result arrives, and leaves recommend
            // mode so the first page is handled as search results again.
            canAutoLoad = false;
            viewModel.setShowRecommend(false);
            viewModel.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void requestLoadMore() {
        // Returns while an earlier load is still pending.
        if (!canAutoLoad) {
            return;
        }
        canAutoLoad = false;
        viewModel.search();
    }

    public void search(String keyword) {
        try {
            canAutoLoad = false;
            // The keyword is stored even before the view exists, and onViewCreated() picks it up;
            // once the view exists, the list jumps to the top and paging restarts from a reload.
            searchKeyword = keyword;
            if (viewModel != null) {
                viewModel.setKeyword(keyword);
                viewModel.setShowRecommend(false);
                recyclerView.scrollToPosition(0);
                viewModel.reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleSearchResult(Resource<BranchSearchResultItem> branchSearchItemResource) {

        BasePage<BranchSearchItem> searchList = branchSearchItemResource.data.getSearchList();
        ArrayList<BranchSearchItem> recommendList = branchSearchItemResource.data.getRecommendList();
        // A null page list is replaced with an empty one so the size checks and the placeholder
        // append below work.
        if (searchList.getList() == null) {
            searchList.setList(new ArrayList<>(0));
        }
        if (!viewModel.isShowRecommend()) {
            // Three or fewer matches trigger recommendations. Zero matches show a not-found header
            // and set an empty id string; otherwise the ids are joined with a trailing comma, so
            // branches 11 and 12 give "11,12,".
            if (searchList.getList().size() <= 3) {
                if (searchList.getList().isEmpty()) {
                    View headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_not_search_offline_store, recyclerView, false);
                    adapter.setHeaderView(headView);
                    viewModel.setBranchIds("");
                } else {
                    adapter.setHeaderView(null);
                    StringBuffer buffer = new StringBuffer();
                    for (BranchSearchItem branchSearchItem : searchList.getList()) {
                        buffer.append(branchSearchItem.getBranchId()).append(",");
                    }
                    viewModel.setBranchIds(buffer.toString());
                }
                // A placeholder row carrying only a recommend title is appended after the matches,
                // then recommend mode is switched on and a reload runs, so the next result takes
                // the else branch below.
                BranchSearchItem search = new BranchSearchItem();
                search.setRecommendTitle("为您推荐");
                searchList.getList().add(search);
                viewModel.setShowRecommend(true);
                // 预加载推荐列表
                viewModel.reload();
            }
            viewModel.setTotalPage(searchList.getTotalPage());
            adapter.setData(searchList.getList(), "1".equals(branchSearchItemResource.getExtraString("pageNum")));
        } else {
            // 展示推荐列表
            viewModel.setTotalPage(branchSearchItemResource.data.getTotalPage());
            // The second setData argument is always false here, unlike the "pageNum" check used
            // for search rows.
            adapter.setData(recommendList, false);
        }
    }
}
