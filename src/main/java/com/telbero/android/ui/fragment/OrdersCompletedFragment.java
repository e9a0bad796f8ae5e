/*
 * Shows a paged, pull-to-refresh list of completed orders whose data comes from OrderViewModel's
 * LiveData, with an empty view for a blank or failed first page. A swipe, a refresh bus event and
 * first view creation each lead to refreshOrders, and scrolling down past a threshold calls
 * loadNextPage until isHasMore turns false. The observer set up in onViewCreated is where loaded
 * pages reach the adapter, and it tells the adapter whether each page is the first. Views are
 * bound and listeners attached in onCreateView, then the view model, arguments and observer are
 * set up in onViewCreated, so scroll and refresh callbacks rely on viewModel existing by the time
 * the user acts.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbero.android.R;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.Resource;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.ui.activity.CompletedOrdersActivity;
import com.telbero.android.ui.adapter.OrderListAdapter;
import com.telbero.android.ui.model.OrderListModel;
import com.telbero.android.ui.viewmodel.OrderViewModel;
import com.telbero.android.ui.widget.toast.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class OrdersCompletedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.refresh_layout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_orders)
    public RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    public View empty;
    /**
     * Tip banner and its close button are looked up with findViewById rather than bound, so they
     * are null when the layout lacks them; showToCommentTip checks for that.
     */
    public View tipView;
    public View closeButton;
    public LinearLayoutManager layoutManager;
    public OrderViewModel viewModel;
    public OrderListAdapter adapter;
    /**
     * Read from the arguments in onViewCreated; only the value "to_comment" shows the tip banner.
     */
    public String orderType;
    /**
     * Also from the arguments; handed to the view model and to the host activity's category
     * filter.
     */
    public String status;
    /**
     * Holds the data of the latest SUCCESS resource, which may be null.
     */
    public OrderListModel listModel;
    /**
     * Shared RequestManager instance, set in onViewCreated and used in onDestroyView to cancel
     * tagged requests.
     */
    public RequestManager requestManager;

    /**
     * Drops the order whose id comes back from request 111, so it leaves the shown list.
     * An orderId of 0 is the getIntExtra default and counts as "no id".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 111) {
            int orderId = data.getIntExtra("orderId", 0);
            if (orderId == 0) {
                return;
            }
            // remove this order
            for (OrderListModel.OrderProduct order : adapter.items) {
                if (order.getId() == orderId) {
                    // The break is required: removing while iterating with for-each would throw
                    // ConcurrentModificationException on the next step. Only the first matching id
                    // is removed, from the shown list, and its row with it.
                    int position = adapter.items.indexOf(order);
                    adapter.items.remove(position);
                    adapter.notifyItemRemoved(position);
                    break;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders_completed, container, false);
        ButterKnife.bind(this, view);
        // EventBus rejects registering the same subscriber twice, so the check keeps a recreated
        // view from throwing; onDestroyView undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run after bind, since it uses refreshLayout and mRecyclerView.
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels queued requests carrying this tag once the view is destroyed.
        if (requestManager.getRequestQueue() != null) {
            requestManager.getRequestQueue().cancelAll("pending_reviews_request_tag");
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(NotifyEvent event) {
        if (event.getEventType() == NotifyEvent.ACTION_ORDER_REFRESH_LIST) {
            try {
                // The event's "orderType" string wins and the view model's current type, turned
                // into a string, is the fallback. A non-numeric value makes parseInt throw, which
                // the catch only logs, so the list is not refreshed.
                String type = event.getString("orderType", String.valueOf(viewModel.getOrderType()));
                if (!TextUtils.isEmpty(type)) {
                    viewModel.setOrderType(Integer.parseInt(type));
                    onRefresh();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (event.getEventType() == NotifyEvent.ACTION_ORDER_REFRESH) {
            onRefresh();
        }
    }

    public final void initView(View view) {
        tipView = view.findViewById(R.id.rl_tip_container);
        closeButton = view.findViewById(R.id.iv_close_btn);
        refreshLayout.setOnRefreshListener(this);
        mRecyclerView.setItemViewCacheSize(100);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisiblePosition;
            int itemCount;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Each time scrolling stops, the whole adapter is rebound, not only changed
                    // rows.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                itemCount = layoutManager.getItemCount();
                // The threshold is the fraction of the list that must be reached: for 50 items it
                // is 0.4, so last visible position 20 gives 20/50 = 0.4 and, scrolling down,
                // triggers a load; for 100 items the position must reach 75.
                float percent = itemCount <= 60 ? 0.4f : 0.75f;
                if ((lastVisiblePosition * 1.f / itemCount >= percent) && (dy > 0)) {
                    if (viewModel.isHasMore()) {
                        viewModel.loadNextPage();
                    } else {
                        // 没有更多数据，显示没有更多数据
                        if (adapter != null && adapter.getFooterState() != -9002) {
                            adapter.setFooterState(-9002);
                        }
                    }
                }
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // swallow touches while refreshing
                return refreshLayout != null && refreshLayout.isRefreshing();
            }
        });
        adapter = new OrderListAdapter(getActivity(), mRecyclerView);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        viewModel.refreshOrders();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ViewModelProviders.of(this) scopes the view model to the fragment, so it outlives a
        // recreated view and keeps its paging state.
        viewModel = ViewModelProviders.of(this).get(OrderViewModel.class);
        // Requires an arguments bundle; getArguments returns null without one and these lines
        // throw.
        orderType = getArguments().getString("orderType");
        status = getArguments().getString("status");
        viewModel.setStatus(status);
        requestManager = RequestManager.getInstance();

        Observer<Resource<OrderListModel>> resourceObserver = new Observer<Resource<OrderListModel>>() {
            @Override
            public void onChanged(@Nullable Resource<OrderListModel> resource) {
                if (resource == null) return;
                // Any finished result, success or error, clears the loading flag and resets to
                // list visible and empty view hidden; the branches below may then switch back to
                // the empty view.
                if (resource.status != Resource.Status.LOADING) {
                    viewModel.setLoading(false);
                    empty.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        // Posted to the view's message queue, so the spinner stops after this
                        // callback returns.
                        refreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }
                        });
                    }
                }
                switch (resource.status) {
                    case SUCCESS:
                        listModel = resource.data;
                        if (listModel == null) return;
                        // The total page count tells the view model whether more pages remain,
                        // which the scroll listener checks through isHasMore.
                        viewModel.updateHasMore(listModel.getTotalPage());
                        ArrayList<OrderListModel.OrderProduct> list = listModel.getList();
                        String pageNumStr = resource.getExtraString("pageNum");
                        // Only an empty first page shows the empty view; an empty or missing later
                        // page goes to the adapter like any other, with the flag false.
                        if ((list == null || list.isEmpty()) && "1".equals(pageNumStr)) {
                            empty.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            // The flag is true only when pageNum is "1", telling the adapter this
                            // page starts the list.
                            adapter.updateItems(listModel.getList(), "1".equals(pageNumStr));
                        }
                        break;
                    case ERROR:
                        String pageNum = resource.getExtraString("pageNum");
                        // first page, show empty view
                        if ("1".equals(pageNum)) {
                            empty.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            // Errors on later pages keep the loaded rows on screen and only show
                            // the message.
                            ToastUtils.showDefaultToast(resource.getMessage());
                        }
                        break;
                    case LOADING:
                        break;
                }
            }
        };
        // Observing with the view lifecycle owner detaches the observer when the view is
        // destroyed, so a recreated view does not add a second one.
        viewModel.getOrderList().observe(getViewLifecycleOwner(), resourceObserver);
        // Runs after initView found tipView and closeButton, and after orderType was read above.
        showToCommentTip();
        viewModel.refreshOrders();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // stopRefresh and startRefresh are paired with pause and resume; the null checks cover
            // calls made before onCreateView created the adapter.
            adapter.stopRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.startRefresh();
        }
    }

    // 待评价的tab展示顶部tip
    public final void showToCommentTip() {
        // Every other order type leaves the banner as the layout defines it.
        if (!"to_comment".equals(orderType)) {
            return;
        }
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
        }

        if (closeButton != null) {
            // Closing hides the banner for the life of this view.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tipView != null) {
                        tipView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only when becoming visible inside CompletedOrdersActivity does the tab push its status
        // to the activity's filter; status stays null until onViewCreated has read it.
        if (isVisibleToUser) {
            if (getActivity() instanceof CompletedOrdersActivity) {
                ((CompletedOrdersActivity)getActivity()).setOrderCategoryFilter(status);
            }
        }
    }
}
