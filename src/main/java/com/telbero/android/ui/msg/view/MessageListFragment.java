/*
 * Shows a pageable, swipe-refreshable list of messages of one type and feeds it from
 * MessageListViewModel. The observer set up in onCreate copies each successful page into
 * MessageListAdapter, records whether more pages exist and ends the refresh spinner. onViewCreated
 * triggers the first load through onRefresh. Scrolling down past a size-dependent fraction of the
 * list asks for more, and a read-all broadcast on EventBus is forwarded to the adapter. The
 * EventBus registration lasts from onCreateView to onDestroyView because its handler uses the
 * adapter built with the view.
 */
package com.telbero.android.ui.msg.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.ui.msg.MessageItem;
import com.telbero.android.ui.msg.MessageModel;
import com.telbero.android.ui.msg.view.adapter.MessageListAdapter;
import com.telbero.android.ui.msg.viewmodel.MessageListViewModel;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.PreferenceUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageListFragment extends TrackerFragment implements SwipeRefreshLayout.OnRefreshListener {
    public MessageListViewModel viewModel;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public MessageListAdapter adapter;
    public LinearLayoutManager layoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment gets its own view model scoped to itself, so its inner type has to come
        // from the arguments rather than from the host activity.
        viewModel = ViewModelProviders.of(this).get(MessageListViewModel.class);
        Bundle bundle = getArguments();
        // Without arguments no observer is attached, so loaded pages do not reach the adapter.
        if (bundle == null) {
            return;
        }

        String type = bundle.getString("type", "0");
        viewModel.setInnerType(type);

        viewModel.getListData().observe(this,
                new Observer<Resource<MessageModel>>() {
                    @Override
                    public void onChanged(@Nullable Resource<MessageModel> resource) {
                        if (resource == null) {
                            return;
                        }
                        try {
                            switch (resource.status) {
                                case LOADING:
                                    break;
                                case SUCCESS:
                                    // Only the first page asks the adapter to clear existing rows;
                                    // for example, pageNum "1" gives true and "2" gives false.
                                    boolean clearExisting = "1".equals(resource.getExtra("pageNum"));
                                    MessageModel data = resource.data;
                                    if (data == null) {
                                        break;
                                    }
                                    // For the system list (type "1"), the time of loading is
                                    // stored as epoch seconds under last.read.time.
                                    if ("1".equals(viewModel.getInnerType())) {
                                        PreferenceUtils.putString2("last.read.time",
                                                String.valueOf(System.currentTimeMillis() / 1000));
                                    }
                                    viewModel.updateHasMore(data.getTotalPage());
                                    ArrayList<MessageItem> items = data.getList();
                                    viewModel.onItemsLoaded(items);
                                    adapter.setItems(items, clearExisting);
                                    break;
                                case ERROR:
                                    ToastUtils.showDefaultToast(resource.getMessage());
                                    break;
                            }
                        } finally {
                            // This runs even when the switch breaks on null data or throws, so
                            // SUCCESS and ERROR stop a running spinner while LOADING leaves it
                            // spinning.
                            if (resource.status != Resource.Status.LOADING && refreshLayout != null && refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(NotifyEvent event) {
        // Only the read-all broadcast is handled here; every other event type is ignored.
        if (event.getType() == NotifyEvent.NOTIFY_MSG_READ_ALL) {
            adapter.setItemRead(-1, 2);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested once the views exist, through the same path as a swipe
        // refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        viewModel.loadNextPage();
    }

    public final void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);

        refreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new MessageListAdapter(getActivity(), recyclerView);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is SCROLL_STATE_IDLE, so whenever scrolling stops the whole list is
                // rebound.
                if (newState == 0 && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Preloading starts once the last visible position passes 40% of a list of up to
                // 60 items, or 75% of a longer one, and only while scrolling down. For example,
                // position 8 of 20 gives 0.4 and loads, while position 74 of 100 gives 0.74 and
                // does not. With an empty list, -1/0 is negative infinity in double math, so
                // nothing fires.
                int count = layoutManager.getItemCount();
                // 向下滑动到一定比例时预加载
                if (lastVisiblePosition * 1.0 / count >= (count <= 60 ? 0.4f : 0.75f) && dy > 0) {
                    // The check runs on every downward scroll callback past the threshold; nothing
                    // is requested once the view model reports no further pages.
                    if (!viewModel.isHasMore()) {
                        return;
                    }
                    viewModel.refreshList();
                }
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes touches while a refresh runs, so the list cannot be
                // scrolled or tapped until the spinner stops.
                return refreshLayout != null && refreshLayout.isRefreshing();
            }
        });
    }
}
