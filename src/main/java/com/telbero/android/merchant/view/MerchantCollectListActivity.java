/*
 * Shows the user's favorited merchants as a paged list with pull-to-refresh, scroll-triggered
 * loading and an edit mode for deleting entries. The activity observes two LiveData streams from
 * MerchantCollectListViewModel: one feeds pages into the adapter and the other reports delete
 * results, and a successful delete triggers a refresh. Row checkbox changes arrive as EventBus
 * ItemCheckEvents and update the view model's selected-id set, which requestDelete then sends. The
 * first load starts in onPostCreate, after onCreate has registered the observers and built the
 * views in initView.
 */
package com.telbero.android.merchant.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.R;
import com.telbero.android.common.Resource;
import com.telbero.android.merchant.model.MerchantCollectList;
import com.telbero.android.merchant.view.adapter.MerchantCollectListAdapter;
import com.telbero.android.merchant.view.event.ItemCheckEvent;
import com.telbero.android.merchant.viewmodel.MerchantCollectListViewModel;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.widget.LoadingDialog;
import com.telbero.android.widget.SimpleToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnRefreshListener, so a swipe-to-refresh gesture calls onRefresh on this activity.
 */
public class MerchantCollectListActivity extends TrackerActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * True while the list is in edit mode, with checkboxes shown, the confirm button visible and
     * swipe-refresh disabled.
     */
    public boolean isShowCheckBox = false;
    public SwipeRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    public SimpleToolbar mToolbar;
    public LinearLayoutManager mLayoutManager;
    public MerchantCollectListAdapter mListAdapter;
    public View mConfirmBtn;
    public LoadingDialog mLoadingDialog;

    public MerchantCollectListViewModel mViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_collect_list);
        // Registration is guarded because EventBus throws if the same subscriber is registered
        // twice. It is paired with the unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mLoadingDialog = LoadingDialog.createDialog(this);
        mViewModel = ViewModelProviders.of(this).get(MerchantCollectListViewModel.class);
        // The observer is registered before initView builds mListAdapter. This works because
        // LiveData only delivers once the activity is started, which happens after onCreate
        // returns.
        mViewModel.getCollectList().observe(this, new Observer<Resource<MerchantCollectList>>() {
            @Override
            public void onChanged(@Nullable Resource<MerchantCollectList> resource) {
                if (resource == null) {
                    return;
                }
                // Any final state, success or error, clears the view model's loading flag and both
                // spinners, so a failed page does not leave the refresh indicator running.
                if (resource.status != Resource.Status.LOADING) {
                    mViewModel.setLoading(false);
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                }

                try {
                    switch (resource.status) {
                        case SUCCESS:
                            MerchantCollectList data = resource.data;
                            // A null payload for page 1 is skipped without touching the adapter,
                            // so whatever rows were shown before stay on screen.
                            if (data == null && "1".equals(resource.getExtraString("pageNum"))) {
                                break;
                            }
                            if (data == null || data.getList() == null) {
                                break;
                            }
                            // Stores the server's page count so that canLoadMore can stop scroll
                            // loading on the last page.
                            mViewModel.setTotalPage(data.getTotalPage());

                            // The second argument is true only when the result's echoed "pageNum"
                            // is "1": a refresh passes true, while a later page such as "3" passes
                            // false.
                            mListAdapter.setData(data.getList(), "1".equals(resource.getExtraString("pageNum")));
                            break;
                        case ERROR:
                            ToastUtils.showDefaultToast(resource.message);
                            break;
                        case LOADING:
                            if (mLoadingDialog != null) {
                                mLoadingDialog.show();
                            }
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Runs for every state, including LOADING, so each new result leaves edit mode and
                // rebuilds the toolbar menu to match whether the list is empty.
                changeEditLayout(true);
            }
        });

        mViewModel.getDeleteResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> resource) {
                if (resource == null) {
                    return;
                }
                if (resource.status != Resource.Status.LOADING) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
                try {
                    switch (resource.status) {
                        case SUCCESS:
                            ToastUtils.showDefaultToast("删除成功");
                            // After a successful delete the list is reloaded from page 1, so
                            // removed rows disappear without local bookkeeping.
                            mViewModel.refresh();
                            break;
                        case ERROR:
                            ToastUtils.showDefaultToast(resource.message);
                            break;
                        case LOADING:
                            if (mLoadingDialog != null) {
                                mLoadingDialog.show();
                            }
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                changeEditLayout(true);
            }
        });

        initView();
    }

    private void initData() {

    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mConfirmBtn = findViewById(R.id.btn_confirm);

        mToolbar.setInnerText("我的收藏");
        // Menu id 1 is the single edit toggle. changeEditMenuBtn later swaps its text by removing
        // and re-adding the item under the same id.
        mToolbar.addTextMenu(1, "编辑", 0);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    // The selection is cleared on every toggle, so leaving or entering edit mode
                    // never carries stale ids into a later delete.
                    mViewModel.getSelectedIds().clear();
                    isShowCheckBox = !isShowCheckBox;
                    changeEditMenuBtn();
                }
                return true;
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes whatever ids the checkbox events have collected in the view model.
                mViewModel.requestDelete();
            }
        });

        mRefreshLayout.setOnRefreshListener(this);
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAnimationCacheEnabled(false);

        mListAdapter = new MerchantCollectListAdapter(this, mRecyclerView);
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int totalScrollDy;
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Rebinds every row once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mListAdapter != null) {
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalScrollDy += dy;
                // compute lastVisibleItemPosition
                lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                float realOffset;
                // A short list loads earlier. With 40 items, reaching position 16 gives 16/40 =
                // 0.4, which triggers a load. With 100 items, a load needs position 75, since
                // 75/100 = 0.75.
                if (totalItemCount <= 60) {
                    realOffset = 0.4f;
                } else {
                    realOffset = 0.75f;
                }

                // Only downward scrolls count. With an empty list the ratio is -1/0, which is
                // negative infinity and never passes the check, so no load starts.
                if (lastVisiblePosition * 1.0 / totalItemCount >= realOffset && dy > 0) {
                    if (!mViewModel.canLoadMore()) {
                        if (mListAdapter != null) {
                            // The footer of type -9002 is added at most once. Later scrolls past
                            // the threshold leave the existing footer alone.
                            if (!(mListAdapter.hasFooter() && mListAdapter.getFooterType() == -9002)) {
                                mListAdapter.showFooter(-9002);
                            }
                        }
                        return;
                    }
                    //加载更多
                    mViewModel.loadNextPage();
                }
            }

        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes touches while a refresh is running, so the list cannot
                // be scrolled or tapped until the reload finishes.
                return mRefreshLayout != null && mRefreshLayout.isRefreshing();
            }
        });
    }

    /**
     * Always leaves edit mode. changeEditMenuBtn unconditionally re-adds the menu item, so it is
     * removed again afterwards when the list is empty, leaving no edit button on an empty list.
     */
    private void changeEditLayout(boolean isEditAble) {
        if (mListAdapter.isEmpty()) {
            mToolbar.removeMenu(1);
        } else {
            mToolbar.addTextMenu(1, "管理", 0);
        }
        isShowCheckBox = false;
        mConfirmBtn.setVisibility(View.GONE);
        changeEditMenuBtn();
        if (mListAdapter.isEmpty()) {
            mToolbar.removeMenu(1);
        }
    }

    private void changeEditMenuBtn() {
        // Removing before adding keeps exactly one item with id 1, whatever state the menu was in.
        mToolbar.removeMenu(1);
        if (isShowCheckBox) {
            mConfirmBtn.setVisibility(View.VISIBLE);
            mToolbar.addTextMenu(1, "完成", 0);
            mListAdapter.setAllCheckbox(ItemCheckEvent.TYPE_CHECK_1);
        } else {
            mConfirmBtn.setVisibility(View.GONE);
            mToolbar.addTextMenu(1, "管理", 0);
            mListAdapter.setAllCheckbox(ItemCheckEvent.TYPE_CHECK_0);
        }
        if (mRefreshLayout != null) {
            // Swipe-refresh is off during edit mode, so a reload cannot replace rows while the
            // user is checking them.
            mRefreshLayout.setEnabled(!isShowCheckBox);
        }
    }

    @Override
    public void onRefresh() {
        // Shared by the swipe gesture, the first load in onPostCreate, and nothing else in this
        // activity.
        mViewModel.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Triggers the first load here, after onCreate has finished initView, so the refresh
        // layout and adapter exist when results arrive.
        onRefresh();
    }

    /**
     * Delivered on the main thread, so the selected-id set is only changed from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemCheckEvent(ItemCheckEvent event) {
        switch (event.event) {
            case ItemCheckEvent.EVENT_SELECTED:
                mViewModel.getSelectedIds().add(event.id);
                break;
            case ItemCheckEvent.EVENT_UNSELECTED:
                mViewModel.getSelectedIds().remove(event.id);
                break;
            case ItemCheckEvent.EVENT_UNSELECTED_ALL:
                mViewModel.getSelectedIds().clear();
                break;
            case ItemCheckEvent.EVENT_DELETE_ONCE:
                // A single-row delete replaces any pending selection with just that id, then sends
                // it immediately.
                mViewModel.getSelectedIds().clear();
                mViewModel.getSelectedIds().add(event.id);
                mViewModel.requestDelete();
                break;
        }
    }
}
