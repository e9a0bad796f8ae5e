/*
 * Shows a sortable, paged list of activities under a header with a location label, a member card
 * and a popup that appears at most once a day. onViewCreated asks the view model for the summary.
 * Its success stores the summary, runs bindHeader to sync the member card and sort chips, then
 * refreshes the list. List pages come back through a second LiveData: page one replaces the
 * adapter and later pages go to the current one. Scrolling down past a threshold requests the next
 * page. Location picks and EventBus notifications update the label and reload the list, while user
 * or member status changes reload the summary.
 */
package com.telbero.android.fxz.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnelin.android.arch.tracker.Tracker;
import com.welnelin.android.arch.tracker.TrackerFragment;
import com.google.gson.Gson;
import com.telbero.android.R;
import com.telbero.android.common.LocateUtils;
import com.telbero.android.common.Resource;
import com.telbero.android.common.RouteMapped;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.fxz.model.FxzActivityListModel;
import com.telbero.android.fxz.model.FxzSummaryIncome;
import com.telbero.android.fxz.view.adapter.FxzActivityListAdapter;
import com.telbero.android.fxz.viewmodel.FxzActivityViewModel;
import com.telbero.android.fxz.widget.FxzActivityFilterLayout;
import com.telbero.android.fxz.widget.MemberCardLayout;
import com.telbero.android.merchant.view.MerchantSearchActivity;
import com.telbero.android.model.City;
import com.telbero.android.model.User;
import com.telbero.android.ticket.util.DateUtils;
import com.telbero.android.ui.activity.LocationSearchActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.widget.SimpleToolbar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * 分销赚首页的活动列表
 */
public class FxzActivityListFragment extends TrackerFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * A new instance replaces this field whenever page one arrives, so the scroll listener and the
     * pause/resume hooks read the field each time instead of holding a reference.
     */
    public FxzActivityListAdapter adapter;
    public FxzActivityFilterLayout filterLayout;
    public FxzActivityViewModel viewModel;
    public LinearLayoutManager layoutManager;
    public MemberCardLayout memberCardLayout;
    public RecyclerView recyclerView;
    public SimpleToolbar toolbar;
    public SwipeRefreshLayout refreshLayout;
    public TextView locationText;
    public View searchBox;
    /**
     * Set by initView the first time the located and selected city codes differ; while it is true,
     * later initView calls show the current city's name instead.
     */
    public boolean cityChanged = false;

    public static FxzActivityListFragment newInstance() {
        return new FxzActivityListFragment();
    }

    /**
     * Rebinds the member card from the saved user info. Only when a summary is already loaded does
     * it also sync the sort chips and the view model sort, and possibly show the popup. It runs
     * from onResume, onHiddenChanged and each successful summary load, so it must cope with
     * running before any summary exists.
     */
    public final void bindHeader() {
        // The location label and the toolbar title open the same picker with request code 1311,
        // whose result onActivityResult handles.
        locationText.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), LocationSearchActivity.class);
            startActivityForResult(intent, 1311);
            Tracker.trackEventValue("c_detail_adr", "");
        });
        toolbar.getInnerTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LocationSearchActivity.class);
                startActivityForResult(intent, 1311);
                Tracker.trackEventValue("c_detail_adr", "");
            }
        });
        // 会员卡
        UserInfo userInfo = UserInfo.getSavedUserInfo();
        // With no saved user info the card is hidden but still bound with null, so data from an
        // earlier user is not left on it.
        if (userInfo != null) {
            memberCardLayout.setVisibility(View.VISIBLE);
            memberCardLayout.bindUserInfo(userInfo, 1);
        } else {
            memberCardLayout.setVisibility(View.GONE);
            memberCardLayout.bindUserInfo(null, 1);
        }
        FxzSummaryIncome summaryIncome = viewModel.getSummaryIncome();
        if (summaryIncome == null) {
            return;
        }

        // Each call keeps the chosen chip's entry as the current sort, or the first entry when that
        // chip is outside the sort list. An empty or null sort list leaves the current sort unchanged.
        int selected = filterLayout != null ? filterLayout.getSelected() : 0;
        if (summaryIncome.getSortList() != null && !summaryIncome.getSortList().isEmpty()) {
            if (selected >= summaryIncome.getSortList().size()) {
                selected = 0;
            }
            FxzSummaryIncome.Sort sort = summaryIncome.getSortList().get(selected);
            if (sort != null) {
                viewModel.setSort(String.valueOf(sort.getId()));
            }
        }
        if (filterLayout != null) {
            filterLayout.setSortData(summaryIncome.getSortList());
            filterLayout.setSelected(selected);
        }
        // Only a visible fragment shows the popup; a hidden one gets its chance in
        // onHiddenChanged.
        if (!isHidden()) {
            showMemberDialog();
        }
    }

    /**
     * Finds the views and wires their listeners, attaches the adapter and paging listener, and
     * sets the location text; bindHeader and both observers rely on the fields assigned here.
     */
    public final void initView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setInnerText("");
        toolbar.getInnerTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.location_arrow, 0);
        searchBox = view.findViewById(R.id.search_box);
        searchBox.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MerchantSearchActivity.class));
            Tracker.trackEvent("home_searchBox");
        });
        memberCardLayout = view.findViewById(R.id.member_card_layout);
        memberCardLayout.setShowBalance(true);
        filterLayout =
                view.findViewById(R.id.filter_layout);
        // Chip positions 0 to 3 each log their own tracking event; any selection with an item sets
        // the view model sort to that item's id and reloads the list.
        filterLayout.setOnItemSelectedListener((position, item) -> {
            switch (position) {
                case 0:
                    Tracker.trackEvent("distribution_tab_nearest");
                    break;
                case 1:
                    Tracker.trackEvent("distribution_tab_newest");
                    break;
                case 2:
                    Tracker.trackEvent("distribution_tab_rebate");
                    break;
                case 3:
                    Tracker.trackEvent("distribution_tab_price");
                    break;
                default:
                    break;
            }
            if (item != null) {
                viewModel.setSort(String.valueOf(item.getId()));
                viewModel.refreshList();
            }
        });
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        locationText = view.findViewById(R.id.location_text);
        recyclerView = view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new FxzActivityListAdapter(getActivity(), recyclerView);
        recyclerView.setAdapter(adapter);
        // Loads more pages as the user scrolls down, and marks the footer when no pages remain.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public int lastVisiblePosition;
            public int itemCount;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is the idle scroll state, so the whole adapter is rebound once scrolling
                // stops.
                if (newState == 0 && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                itemCount = layoutManager.getItemCount();
                // Example: with 50 items the threshold is 0.4, so reaching position 20 (20/50 =
                // 0.4) triggers a load; with 100 items it takes position 75. With no items the
                // last position is -1, the quotient is negative infinity, and nothing loads.
                float visibility = lastVisiblePosition * 1.0F / itemCount;
                float threshold = 0.75F;
                if (itemCount <= 60) {//当item 不超过60个时，这里提前加载。
                    threshold = 0.4F;
                }
                // Only downward scrolls count. When there are no more pages, the footer is set to
                // -9002 just once instead of on every scroll event.
                if (visibility >= threshold && dy > 0) {
                    if (viewModel.isHasMore()) {
                        viewModel.loadMoreList();
                    } else {
                        // 没有更多数据
                        if (adapter != null
                                && adapter.getFooterState() != -9002) {
                            adapter.setFooterState(-9002);
                        }
                    }
                }
            }
        });
        // Inside the standalone list activity, the label is hidden and the toolbar shows a back
        // button that finishes the host.
        if (getActivity() instanceof FxzActivityListActivity) {
            locationText.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(R.drawable.btn_back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }
            });
        }
        // The app name is the fallback text when no usable city name is found.
        String location = getString(R.string.app_name);
        if (LocateUtils.getSelectedCity() == null || LocateUtils.getLocatedCity() == null) {
            City city = LocateUtils.getCurrentCity();
            if (city != null && !TextUtils.isEmpty(city.getName())) {
                location = city.getName();
            }
        } else {
            // Example: located and selected codes differ and the flag is false, so the selected
            // city's name is shown and the flag is set; any later call takes the current-city
            // branch.
            if (LocateUtils.getLocatedCity().getAmapCityCode()
                    != LocateUtils.getSelectedCity().getAmapCityCode() && !cityChanged) {
                cityChanged = true;
                City city = LocateUtils.getSelectedCity();
                if (city != null && !TextUtils.isEmpty(city.getName())) {
                    location = city.getName();
                }
            } else {
                City city = LocateUtils.getCurrentCity();
                if (city != null && !TextUtils.isEmpty(city.getName())) {
                    location = city.getName();
                }
            }
        }
        toolbar.setInnerText(location);
        locationText.setText(location);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1311:
                // Builds an area from the picker extras, with missing coordinates defaulting to
                // 0.0. It stores the area and posts an event that onEvent turns into a label
                // update and a list reload.
                City city = new City();
                city.setLat(data.getDoubleExtra("com.telbero.android.EXTRA_LATITUDE", 0.0d));
                city.setLng(data.getDoubleExtra("com.telbero.android.EXTRA_LONGITUDE", 0.0d));
                city.setName(data.getStringExtra("com.telbero.android.EXTRA_ADDRESS"));
                LocateUtils.setSelectedArea(city);
                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.TYPE_SELECTED_AREA_CHANGED));
                break;
            case 2356:
                // The city is stored only when present, but the city-changed event is posted
                // either way.
                City cityPicked = data.getParcelableExtra("city_extra");
                if (cityPicked != null) {
                    LocateUtils.setSelectedCity(cityPicked);
                }

                NotifyEvent notifyEvent = new NotifyEvent(NotifyEvent.TYPE_CITY_CHANGED);
                EventBus.getDefault().post(notifyEvent);
                break;
            case 1212:
                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.TYPE_SELECTED_AREA_CHANGED));
            default:
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so both observers and all callers share one
        // instance.
        viewModel = ViewModelProviders.of(this).get(FxzActivityViewModel.class);
        viewModel.getSummaryLiveData().observe(this, new Observer<Resource<FxzSummaryIncome>>() {
            @Override
            public void onChanged(@Nullable Resource<FxzSummaryIncome> resource) {
                if (resource == null) {
                    return;
                }
                // Any finished load, success or error, stops the pull-to-refresh spinner.
                if (resource.status != Resource.Status.LOADING && refreshLayout != null
                        && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                switch (resource.status) {
                    case SUCCESS:
                        FxzSummaryIncome summaryIncome = resource.data;
                        if (summaryIncome == null) {
                            return;
                        }
                        // The summary is stored first because bindHeader reads it back; onRefresh
                        // then reloads the list with the sort that bindHeader just chose.
                        viewModel.setSummaryIncome(summaryIncome);
                        bindHeader();
                        onRefresh();
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(resource.getMessage());
                        break;
                    default:
                        break;
                }
            }
        });
        viewModel.getListLiveData()
                .observe(this, new Observer<Resource<FxzActivityListModel>>() {
                    @Override
                    public void onChanged(@Nullable Resource<FxzActivityListModel> resource) {
                        if (resource == null) {
                            return;
                        }
                        // A finished page clears both the spinner and the view model's loading
                        // flag.
                        if (resource.status != Resource.Status.LOADING) {
                            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                            viewModel.setLoading(false);
                        }
                        switch (resource.status) {
                            case SUCCESS:
                                FxzActivityListModel fxzActivityListModel = resource.data;
                                if (fxzActivityListModel == null) {
                                    return;
                                }
                                // The total page count is handed over so isHasMore can gate the
                                // scroll listener's next-page requests.
                                viewModel.updateHasMore(fxzActivityListModel.getTotalPage());
                                ArrayList items = fxzActivityListModel.getList();
                                // A pageNum extra of "1" marks a first page: a fresh adapter
                                // replaces the old one and gets the items with true. Later pages
                                // go to the current adapter with false.
                                if ("1".equals(
                                        resource.getExtraString("pageNum"))) {

                                    adapter = new FxzActivityListAdapter(getActivity(),
                                            recyclerView);
                                    recyclerView.setAdapter(adapter);
                                    adapter.updateItems(items, true);
                                } else {
                                    adapter.updateItems(items, false);
                                }
                                break;
                            case ERROR:
                                ToastUtils.showDefaultToast(resource.getMessage());
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_fxz_activity_list_fragment, container,
                false);
        initView(view);
        // Registration is guarded because the view can be created more than once. Since the
        // subscriber is sticky, the latest sticky NotifyEvent, if any, is delivered on
        // registering. The pairing with onDestroyView keeps events, which touch locationText, to
        // the time a view exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Handles three kinds of notification: a city change or an area change updates the label and
     * reloads the list, and a user or member status change reloads the summary.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent event) {

        if (event.getEventType() == NotifyEvent.TYPE_CITY_CHANGED) {
            City city = LocateUtils.getSelectedCity();
            // Logs the selected city as JSON at error level.
            Timber.e("城市是->%s", new Gson().toJson(city));
            if (city != null && !TextUtils.isEmpty(city.name)) {
                locationText.setText(city.name);
            }
            viewModel.refreshList();
        }
        if (event.getEventType() == NotifyEvent.TYPE_SELECTED_AREA_CHANGED) {
            City city = LocateUtils.getSelectedArea();
            if (!TextUtils.isEmpty(city.name)) {
                locationText.setText(city.name);
            }
            viewModel.refreshList();
        }
        // A summary reload passes through the summary observer, which rebinds the header and
        // refreshes the list as well.
        if (event.type == NotifyEvent.TYPE_USER_STATUS_CHANGED
                || event.getEventType() == NotifyEvent.NOTIFY_MEMBER_STATUS_CHANGED) {
            viewModel.loadSummary();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // bindHeader already tries the popup when a summary exists; the extra call is gated by the
        // same daily preference key.
        if (!hidden) {
            bindHeader();
            showMemberDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with startRefresh in onResume, so the adapter's refreshing runs only while the
        // fragment is resumed.
        if (adapter != null) {
            adapter.stopRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Also called by the summary observer after each successful load, not just on
        // pull-to-refresh.
        viewModel.refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindHeader();
        if (adapter != null) {
            adapter.startRefresh();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load asks only for the summary; the list follows from the summary observer.
        viewModel.loadSummary();
    }

    /**
     * Shows the popup image only when the summary has a popup with a picture, the user is logged
     * in and not a VIP, and no popup was recorded today.
     */
    public final void showMemberDialog() {
        try {
            FxzSummaryIncome summaryIncome = viewModel.getSummaryIncome();
            if (summaryIncome != null && summaryIncome.getPopup() != null) {
                FxzSummaryIncome.PopupData popupData = summaryIncome.getPopup();
                if (!TextUtils.isEmpty(popupData.getPic()) && !UserInfo.isMemberVIP()
                        && User.getLoggedInUser() != null) {
                    // The key contains the current date in yyyy-MM-dd form, giving one key per
                    // calendar day.
                    String key =
                            "fxz-member-dialog-" + DateUtils.formatCurrentTime(
                                    "yyyy-MM-dd");
                    String value = PreferenceUtils.getString(key, "");
                    if (TextUtils.isEmpty(value)) {
                        // The day is marked before the dialog is shown, so a failure while showing
                        // still counts as today's popup.
                        PreferenceUtils.putString2(key, "1");
                        // The popup's own URL is used when present; otherwise a route to the VIP
                        // opening page is built.
                        FxzImageDialogFragment.show(
                                (AppCompatActivity) getActivity(),
                                popupData.getPic(),
                                !TextUtils.isEmpty(popupData.getUrl()) ? popupData.getUrl()
                                        : RouteMapped.buildUrl("/fxz-open-vip"));
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any throwable, such as a failed cast of the host activity, is printed and swallowed
            // so the header binding goes on.
            throwable.printStackTrace();
        }
    }

}
