/*
 * Shows bus route results in an expandable list, one group per path, using the activity-scoped
 * ShopMapViewModel shared with the other route tabs. A search runs only once the fragment is both
 * started and marked visible to the user, tracked by the started and userVisible flags set in
 * onStart, onStop and setUserVisibleHint. Each search re-registers observers and then sets query
 * parameters with route_type 1. Incoming results fill the adapter and re-select the stored index.
 * Expanding a group stores it as the selected index and collapses every other group. Hiding a
 * started fragment empties the index map, which the index-map observer turns into clearing the
 * adapter selection.
 */
package com.welnelin.map.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.RouteResult;
import com.welnelin.map.R;
import com.welnelin.map.adapter.BusResultListAdapter;
import com.welnelin.map.viewmodel.ShopMapViewModel;

import java.util.HashMap;

import timber.log.Timber;

public class BusRouteDetailFragment extends Fragment {

    public TextView emptyView;
    public ExpandableListView expandList;
    public BusResultListAdapter adapter;
    public ShopMapViewModel viewModel;
    /**
     * Visibility half of the search gate; combined with started in onStart and setUserVisibleHint,
     * whichever of the two becomes true last triggers the search.
     */
    public boolean userVisible;
    public boolean started;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_fragment_expand_list_view, container, false);
        initView(view);
        return view;
    }


    /**
     * 搜索路线
     */
    public final void searchBusRoute() {
        if(getActivity() == null){
            return;
        }
        // Scoped to the activity, so this is the same view model instance the drive fragment and
        // the bottom dialog get, and they share its route-result LiveData.
        viewModel = ViewModelProviders.of(getActivity()).get(ShopMapViewModel.class);
        //创建请求
        Timber.d("(searchRouteResult)");
        // The search runs on every start or visibility change, so old observers are removed first;
        // otherwise each call would add another observer and showRouteResult would run several
        // times per result.
        viewModel.getRouteResult().removeObservers(this);
        viewModel.getRouteResult().observe(this, new Observer<RouteResult>() {
            @Override
            public void onChanged(@Nullable RouteResult routeResult) {
                showRouteResult(routeResult);
            }
        });
        viewModel.getIndexMap().removeObservers(this);
        viewModel.getIndexMap().observe(this, new Observer<HashMap<Integer, Integer>>() {
            @Override
            public void onChanged(@Nullable HashMap<Integer, Integer> integerIntegerHashMap) {
                // Only an empty, non-null map clears the selection; a map with entries is ignored
                // here.
                if(integerIntegerHashMap != null){
                    if(integerIntegerHashMap.isEmpty()){
                        adapter.clearSelected();
                    }
                }
            }
        });
        HashMap<String,String> queryParamMap = new HashMap<>();
        // Coordinates come as string extras of the activity intent and are null when the extra is
        // absent.
        queryParamMap.put("lat",getActivity().getIntent().getStringExtra("lat"));
        queryParamMap.put("lng",getActivity().getIntent().getStringExtra("lng"));
        queryParamMap.put("route_type",String.valueOf(1));
        // Observers are registered before the parameters are set, so any result the view model
        // publishes in response already reaches this fragment.
        viewModel.setQueryParams(queryParamMap);
    }

    public final void initView(View view) {
        emptyView = view.findViewById(R.id.tv_empty);
        expandList = view.findViewById(R.id.expand_list);
        adapter = new BusResultListAdapter(getActivity());
        expandList.setAdapter(adapter);
        // A group expanded in the list goes through onGroupSelected, so the choice is stored in
        // the view model and the other groups collapse.
        adapter.setOnGroupExpandedListener(new BusResultListAdapter.OnGroupExpandedListener() {
            @Override
            public void onGroupExpanded(int groupPosition) {
                onGroupSelected(groupPosition);
            }
        });
    }
    /**
     * 选中某一项标签
     *
     * @param groupIndex 选中的Item的索引
     */
    public final void onGroupSelected(Integer groupIndex) {
        // The index usually comes from LiveData getValue, which is null before any index was set,
        // so null means nothing to select.
        if(groupIndex != null){
            viewModel.setSelectedIndex(groupIndex);
            expandOnly(groupIndex);
        }
    }

    /**
     * 控制展开
     *
     * @param groupIndex 展开的Group的索引
     * @return 其余Group是否都收起成功
     */
    public final boolean expandOnly(int groupIndex) {
        // Starts true and is ANDed with each collapse result, so it stays true when no other group
        // was open. Example: 3 groups with 0 and 2 open and groupIndex 1: group 1 expands, 0 and 2
        // collapse, and true is returned only if both collapses report true.
        boolean isSuccess = true;
        if (!expandList.isGroupExpanded(groupIndex)) {
            expandList.expandGroup(groupIndex, true);
        }
        int groupCount = expandList.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (i != groupIndex && expandList.isGroupExpanded(i)) {
                isSuccess &= expandList.collapseGroup(i);
            }
        }
        return isSuccess;
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        // Visibility may already have been set before the start, so this covers that order;
        // setUserVisibleHint covers the reverse order.
        if(userVisible){
            searchBusRoute();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if(userVisible && started){
            searchBusRoute();
        }else if(!userVisible && started){
            if(viewModel != null){
                viewModel.getIndexMap().setValue(new HashMap<>());
            }
        }
    }

    /**
     * 展示路线数据
     * @param routeResult 路线数据
     */
    public final void showRouteResult(RouteResult routeResult) {
        try {
            // A null result marks a failed search, so the empty view replaces the list.
            if (routeResult == null) {//说明线路失败
                emptyView.setVisibility(View.VISIBLE);
                expandList.setVisibility(View.GONE);
                return;
            }
            // The route-result LiveData is shared with the drive fragment, so results of any other
            // type are ignored and the views keep their current state.
            if (routeResult instanceof BusRouteResult) {
                BusRouteResult busRouteResult = (BusRouteResult) routeResult;
                if (busRouteResult.getPaths() == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    expandList.setVisibility(View.GONE);
                    return;
                }
                if (busRouteResult.getPaths().isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    expandList.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    expandList.setVisibility(View.VISIBLE);
                    // The adapter receives every path plus the start and target points converted
                    // to LatLng.
                    adapter.setDataList(busRouteResult.getPaths(),
                            new LatLng(busRouteResult.getStartPos().getLatitude(), busRouteResult.getStartPos().getLongitude()),
                            new LatLng(busRouteResult.getTargetPos().getLatitude(), busRouteResult.getTargetPos().getLongitude()));
                    if (!busRouteResult.getPaths().isEmpty()) {
                        // Re-applies the stored selected index after new data so the same path is
                        // expanded again; a null index selects nothing.
                        onGroupSelected(viewModel.getSelectedIndex().getValue());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while showing the result is only logged, leaving the views as they
            // were set before the failure.
            Timber.d("onBusRouteSearched is error %s", e.getMessage());
        }
    }
}
