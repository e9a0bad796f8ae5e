/*
 * Shows a paged, pull-to-refresh list of ticket orders backed by TicketOrderListViewModel. A swipe
 * refresh, the first load from onViewCreated and ticket status-change events all go through
 * onRefresh, while scrolling toward the end calls tryLoadMore. Both ask the view model for a page
 * and clear canLoadMore. Results come back through the LiveData observer set up in onCreate, which
 * stops the spinner, hands the page to the adapter, re-opens loading and sets the footer from the
 * view model's hasMore flag. The views and adapter are only built in initView, so the observer
 * checks them for null.
 */
package com.telbero.android.ticket.order.view;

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

import com.telbero.android.common.Resource;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.ticket.order.model.TicketOrderItem;
import com.telbero.android.ticket.order.model.TicketOrderList;
import com.telbero.android.ticket.order.view.adapter.TicketOrderListAdapter;
import com.telbero.android.ticket.order.viewmodel.TicketOrderListViewModel;
import com.telbero.android.ui.fragment.BaseFragment;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.PreferenceUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TicketOrderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public TicketOrderListViewModel viewModel;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TicketOrderListAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Lets only one page request run at a time. It is cleared when a refresh or next-page request
     * starts and set again when any non-LOADING result reaches the observer.
     */
    public boolean canLoadMore = true;

    public TicketOrderListFragment() {
    }

    /**
     * Sets no arguments, so the bundle branch in onCreate is skipped and the view model keeps its
     * own default status.
     */
    public static TicketOrderListFragment newInstance() {

        return new TicketOrderListFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model and its loaded pages outlive view recreation
        // while the fragment lives.
        viewModel = ViewModelProviders.of(this).get(TicketOrderListViewModel.class);
        // Uses the fragment, not its view, as lifecycle owner, so this can fire while
        // refreshLayout or the adapter is still null; hence the null checks below.
        viewModel.getListResult().observe(this, new Observer<Resource<TicketOrderList>>() {
            @Override
            public void onChanged(@Nullable Resource<TicketOrderList> resource) {
                if (resource == null) {
                    return;
                }
                // Both SUCCESS and ERROR end a request, re-opening pagination and stopping the
                // swipe spinner.
                if (resource.status != Resource.Status.LOADING) {
                    canLoadMore = true;
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
                switch (resource.status) {
                    case SUCCESS:
                        TicketOrderList result = resource.data;
                        if (result != null) {
                            viewModel.updateHasMore(result.getTotalPage());
                            ArrayList<TicketOrderItem> list = result.getList();
                            viewModel.setItems(list);
                            // The second argument is true only when the response's pageNum extra
                            // is "1", so a first page is flagged apart from later pages.
                            adapter.updateItems(list, "1".equals(resource.getExtraString("pageNum")));
                            // 让订单的提醒消失
                            PreferenceUtils.putInt2("key.notice.count", 0);
                        } else {
                            ToastUtils.showDefaultToast(resource.message);
                        }
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(resource.message);
                        // Paired with nextPage in tryLoadMore, so a failed request steps the page
                        // back.
                        viewModel.previousPage();
                        break;
                    default:
                        break;
                }
                // Footer state is -9001 while the view model reports more pages and -9002 once
                // none remain; the scroll listener also sets -9002.
                if (resource.status != Resource.Status.LOADING) {
                    if (viewModel.getHasMore()) {
                        if (adapter != null) {
                            adapter.setFooterState(-9001);
                        }
                    } else {
                        if (adapter != null) {
                            adapter.setFooterState(-9002);
                        }
                    }
                }
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to "1" when the bundle has no orderType.
            viewModel.setStatus(bundle.getString("orderType", "1"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration follows the view's life. The isRegistered check keeps a recreated view from
        // registering twice, and unregistering in onDestroyView stops events reaching a fragment
        // without views.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(2131493078, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent event) {
        // Other event types are ignored. A ticket status change reloads the list on the main
        // thread.
        if (NotifyEvent.NOTIFY_TICKET_STATUS_CHANGED == event.getEventType()) {
            onRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load each time the view is created.
        onRefresh();
    }

    public final void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(2131297344);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(2131297338);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int lastVisiblePosition;
            public int itemCount;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Rebinds every row once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                itemCount = layoutManager.getItemCount();
                // The threshold is a fraction of the list: 40% for up to 60 rows, 75% beyond that.
                // With 20 rows, reaching position 8 gives 8/20 = 0.4 and, while scrolling down,
                // asks for the next page; with 100 rows this needs position 75. An empty list
                // gives position -1 over zero, which is negative infinity, so nothing fires.
                float trigger = itemCount <= 60 ? 0.4f : 0.75f;
                if (lastVisiblePosition * 1.0f / itemCount >= trigger && dy > 0) {
                    // When no pages remain, the footer is forced to -9002 instead of sending a
                    // request.
                    if (!viewModel.getHasMore()) {
                        if (adapter != null && adapter.getFooterState() != -9002) {
                            adapter.setFooterState(-9002);
                        }
                        return;
                    }
                    tryLoadMore();
                }

            }
        });
        adapter = new TicketOrderListAdapter(getActivity(), recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns early while a request is out, so the many onScrolled calls past the threshold send a
     * single nextPage.
     */
    public final void tryLoadMore() {
        if (!canLoadMore) {
            return;
        }
        canLoadMore = false;
        viewModel.nextPage();
    }

    /**
     * Clears canLoadMore so scroll-triggered loads wait until this refresh's result arrives.
     */
    @Override
    public void onRefresh() {
        canLoadMore = false;
        viewModel.refresh();
    }
}
