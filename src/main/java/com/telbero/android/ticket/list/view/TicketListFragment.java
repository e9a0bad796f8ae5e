/*
 * Shows a pull-to-refresh, paged list of ticket activities backed by TicketListViewModel.
 * Refreshes (initial, pull or event-driven) and load-more requests go to the view model, and every
 * result comes back through one observer of getTicketList, which fills the adapter, sets the
 * footer and re-enables loading. The canLoad flag, shared by loadMore and that observer, makes
 * loadMore do nothing between a pull refresh or page request and the next finished result. The
 * toolbar title shows the chosen location and opens location search, whose result the hosting
 * activity sends back here as an EventBus event.
 */
package com.telbero.android.ticket.list.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.welnelin.android.arch.tracker.Tracker;
import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.common.LocateUtils;
import com.telbero.android.common.Resource;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.model.City;
import com.telbero.android.ticket.list.view.adapter.TicketListAdapter;
import com.telbero.android.ticket.list.viewmodel.TicketListViewModel;
import com.telbero.android.ticket.model.TicketList;
import com.telbero.android.ui.activity.LocationSearchActivity;
import com.telbero.android.ui.fragment.BaseFragment;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.widget.SimpleToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TicketListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public SimpleToolbar toolbar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public TicketListAdapter adapter;

    public TicketListViewModel viewModel;

    /**
     * Cleared by onRefresh and loadMore and set again by the observer on any non-loading result;
     * while false, loadMore returns at once.
     */
    public boolean canLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, and the observer is bound to the fragment's
        // lifecycle rather than its view, so it is added once per fragment and outlives view
        // recreation.
        viewModel = ViewModelProviders.of(this).get(TicketListViewModel.class);
        viewModel.getTicketList().observe(this, new Observer<Resource<TicketList>>() {
            @Override
            public void onChanged(@Nullable Resource<TicketList> listResource) {
                if (listResource == null) {
                    return;
                }
                // Any finished result, success or error, stops the refresh spinner and lets
                // loadMore run again.
                if (listResource.status != Resource.Status.LOADING) {
                    canLoad = true;
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                switch (listResource.status) {
                    case SUCCESS:
                        TicketList ticketList = listResource.data;
                        if (ticketList == null) {
                            ToastUtils.showDefaultToast("数据错误");
                            break;
                        }
                        // Page count reaches the view model before the list check, so hasMore is
                        // updated even for a null list; returning on a null list also skips the
                        // footer update below.
                        viewModel.updateHasMore(ticketList.getTotalPage());
                        if (ticketList.getList() == null) {
                            return;
                        }
                        // The flag is true only when the pageNum extra, taken from the request
                        // parameters attached to the Resource, is "1": page "1" gives true and
                        // page "2" gives false.
                        adapter.updateItems(ticketList.getList(), "1".equals(listResource.getExtraString("pageNum")));
                        break;
                    case ERROR:
                        viewModel.decrementPage();
                        ToastUtils.showDefaultToast(listResource.message);
                        break;
                }
                // Load state codes: -9001 more pages available, -9002 end of list
                if (listResource.status != Resource.Status.LOADING) {
                    if (viewModel.isHasMore()) {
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
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_list, container, false);
        initView(view);
        setupLocationTitle();
        // The guard is needed because EventBus throws when one subscriber registers twice, and a
        // fragment can create its view more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every new view starts with a full reload, so a view rebuilt from the back stack also
        // refetches.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Not reset here; the observer sets it back to true once the refresh result arrives.
        canLoad = false;
        viewModel.refresh();
    }

    public final void setupLocationTitle() {
        City selectedCity = LocateUtils.getCurrentCity();
        String defaultText = getString(R.string.default_select_location);
        String cityName;
        // A missing city or an empty name falls back to the default prompt string.
        if (selectedCity != null && !TextUtils.isEmpty(selectedCity.getName())) {
            cityName = selectedCity.getName();
        } else {
            cityName = defaultText;
        }
        toolbar.setInnerText(cityName);
        toolbar.getInnerTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shape_arrow_down, 0);
        toolbar.getInnerTitleView().setCompoundDrawablePadding(DipUtil.dip2px(getActivity(), 2f));
        toolbar.getInnerTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LocationSearchActivity.class);
                // Started from the activity rather than the fragment, so
                // TicketListActivity.onActivityResult receives code 1311. It stores the chosen
                // area and posts TYPE_SELECTED_AREA_CHANGED, which comes back to onEvent here.
                getActivity().startActivityForResult(intent, 1311);
                Tracker.trackEventValue("c_ticket-list_adr", "");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop reaching a fragment whose
        // toolbar and list are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because the handler updates the toolbar view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent event) {
        switch (event.getEventType()) {
            case NotifyEvent.TYPE_SELECTED_AREA_CHANGED:
                City selectedArea = LocateUtils.getSelectedArea();
                // The title changes only for a non-empty area name, but the list reloads either
                // way; these refreshes leave canLoad as it is.
                if (!TextUtils.isEmpty(selectedArea.name)) {
                    toolbar.setInnerText(selectedArea.name);
                }
                viewModel.refresh();
                break;
            case NotifyEvent.TYPE_CITY_CHANGED:
                viewModel.refresh();
                break;
            default:
                break;
        }
    }

    public final void initView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.common_white);
        // The close button that finishes the activity is set up only when the fragment is hosted
        // by TicketListActivity.
        if (getActivity() instanceof TicketListActivity) {
            toolbar.setNavigationIcon(R.drawable.close_web);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }
            });
        }
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Swallows errors thrown by the recycler during layout and scrolling
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Throwable ignored) {
                }
            }

            @Override
            public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
                // A failed scroll reports 0 pixels consumed, so the RecyclerView treats it as no
                // movement.
                int result = 0;
                try {
                    result = super.scrollHorizontallyBy(dx, recycler, state);
                } catch (Throwable ignored) {
                }
                return result;
            }

            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                int result = 0;
                try {
                    result = super.scrollVerticallyBy(dy, recycler, state);
                } catch (Throwable ignored) {
                }
                return result;
            }
        };
        recyclerView = view.findViewById(R.id.list_content);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Both values are recomputed on every onScrolled call; the fields only hold the latest
            // reading.
            public int lastVisiblePosition;
            public int itemCount;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Whenever scrolling stops, all bound items are rebound through
                // notifyDataSetChanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                itemCount = layoutManager.getItemCount();
                // Short lists load earlier: with 50 items, last visible position 20 gives 0.4 and
                // triggers; with 100 items, position 74 gives 0.74 and does not, while 75 does. An
                // empty list gives -1 over 0, negative infinity, so nothing loads.
                boolean loadMore = lastVisiblePosition * 1f / itemCount >= (itemCount <= 60 ? 0.4f : 0.75f);
                // Only downward scrolls count. Once no pages remain, the footer is switched to the
                // end state a single time instead of requesting more.
                if (loadMore && dy > 0) {
                    if (!viewModel.isHasMore()) {
                        if (adapter != null && adapter.getFooterState() != -9002)
                            adapter.setFooterState(-9002);
                        return;
                    }
                    loadMore();
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch during a refresh, so the list cannot be
                // scrolled or tapped until the spinner stops.
                return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
            }
        });
        adapter = new TicketListAdapter(getActivity(), recyclerView);
        recyclerView.setAdapter(adapter);
    }

    public final void loadMore() {
        // onScrolled fires many times during one scroll, so without this flag a single gesture
        // would request several pages.
        if (!canLoad) {
            return;
        }
        canLoad = false;
        viewModel.loadNextPage();
    }

}
