/*
 * Shows the first driving path of a route search as a vertical list of steps, using the same
 * activity-scoped ShopMapViewModel as the bus tab. A search runs only when the fragment is both
 * started and visible to the user, and it re-observes the route result before setting query
 * parameters with route_type 2. Results that are null, not driving results, or whose first path
 * has fewer than two steps leave the empty view showing. Hiding a started fragment clears the
 * adapter selection directly.
 */
package com.welnelin.map.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteResult;
import com.welnelin.map.R;
import com.welnelin.map.adapter.DriveSegmentListAdapter;
import com.welnelin.map.viewmodel.ShopMapViewModel;

import java.util.HashMap;

import timber.log.Timber;

/**
 * 自驾路线
 */
public class DriveRouteDetailFragment extends Fragment{
    public TextView emptyView;
    public RecyclerView recyclerView;
    public DriveSegmentListAdapter adapter;
    public ShopMapViewModel viewModel;
    public boolean userVisible;
    public boolean started;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_fragment_recycler, container, false);
        initView(view);
        return view;
    }
    /**
     * 搜索路线
     */
    public final void searchDriveRoute() {
        if(getActivity() == null){
            return;
        }
        //创建请求
        Timber.d("(searchRouteResult)");
        // Same activity-scoped instance as the bus fragment, so both observe one route-result
        // LiveData.
        viewModel = ViewModelProviders.of(getActivity()).get(ShopMapViewModel.class);
        // Removing earlier observers keeps repeated searches from stacking observers and running
        // showRouteResult several times per result.
        viewModel.getRouteResult().removeObservers(this);
        viewModel.getRouteResult().observe(this, new Observer<RouteResult>() {
            @Override
            public void onChanged(@Nullable RouteResult routeResult) {
                showRouteResult(routeResult);
            }
        });
        //查询驾车路线
        HashMap<String,String> queryParamMap = new HashMap<>();
        queryParamMap.put("lat",getActivity().getIntent().getStringExtra("lat"));
        queryParamMap.put("lng",getActivity().getIntent().getStringExtra("lng"));
        // route_type 2 marks a driving search; the bus fragment sends 1 with the same lat and lng
        // extras.
        queryParamMap.put("route_type",String.valueOf(2));
        viewModel.setQueryParams(queryParamMap);
    }

    public final void initView(View view) {
        emptyView = view.findViewById(R.id.tv_empty);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        // The adapter also gets the RecyclerView itself, not only a context.
        adapter = new DriveSegmentListAdapter(getContext(),recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        // Searches on start only if the fragment was already made visible; otherwise the later
        // visibility hint starts it.
        if(userVisible){
            searchDriveRoute();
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
            searchDriveRoute();
        }else if(!userVisible && started){
            if(adapter != null){
                adapter.clearSelected();
            }

        }
    }

    /**
     * 展示线路数据
     * @param routeResult 线路数据结果
     */
    public final void showRouteResult(RouteResult routeResult){
        if(routeResult == null){
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        // Bus results arriving on the shared LiveData fail this check and are ignored without
        // touching the views.
        if(routeResult instanceof DriveRouteResult){
            DriveRouteResult driveRouteResult = (DriveRouteResult) routeResult;
            // A usable result needs a first path with at least two steps; for example, a path with
            // one step shows the empty view, and an empty step list is already covered by the size
            // check.
            if(driveRouteResult.getPaths() == null||driveRouteResult.getPaths().isEmpty() || driveRouteResult.getPaths().get(0).getSteps().isEmpty()||driveRouteResult.getPaths().get(0).getSteps().size() < 2){
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else{
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                try{
                    // Only the first path is shown; any further paths are not used.
                    adapter.updateDrivePath(driveRouteResult.getPaths().get(0));
                }catch (Exception e){
                    // A failure while filling the adapter is only logged, with the list already
                    // made visible.
                    Timber.d("setDataList is error %s",e.getMessage());
                }
            }
        }
    }
}
