/*
 * Lists the walking steps of the route to the activity's destination, using the same
 * activity-scoped ShopMapViewModel as MapRouteActivity. A query is sent only when the fragment is
 * both started and marked visible through setUserVisibleHint, whichever happens second. Becoming
 * hidden while started clears the adapter. Each query subscribes to the route result again and
 * sends the activity's lat, lng and route_type parameters. showRouteResult then fills
 * WalkSegmentListAdapter or shows the empty view.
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

import com.amap.api.services.route.RouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.welnelin.map.R;
import com.welnelin.map.adapter.WalkSegmentListAdapter;
import com.welnelin.map.viewmodel.ShopMapViewModel;

import java.util.HashMap;

import timber.log.Timber;

public class WalkRouteDetailFragment extends Fragment {
    public RecyclerView recyclerView;
    public TextView emptyView;
    public ShopMapViewModel viewModel;
    public WalkSegmentListAdapter adapter;
    /**
     * The two conditions that must both hold before searchRouteResult runs.
     */
    public boolean userVisible;
    public boolean started;

    public final void searchRouteResult() {
        if (getActivity() == null) {
            return;
        }

        // Scoped to the activity, so the same route result also reaches MapRouteActivity's
        // observer, which redraws the map.
        viewModel = ViewModelProviders.of(getActivity()).get(ShopMapViewModel.class);
        Timber.d("(searchRouteResult)");
        // Without this, each visibility change would add another observer, and one result would
        // call showRouteResult several times.
        viewModel.getRouteResult().removeObservers(this);
        viewModel.getRouteResult().observe(this, new Observer<RouteResult>() {
            @Override
            public void onChanged(@Nullable RouteResult routeResult) {
                showRouteResult(routeResult);
            }
        });
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("lat", getActivity().getIntent().getStringExtra(MapRouteActivity.KEY_MAP_LAT));
        queryParameters.put("lng", getActivity().getIntent().getStringExtra(MapRouteActivity.KEY_MAP_LNG));
        // Same parameters as MapRouteActivity.searchRouteResult.
        queryParameters.put("route_type", String.valueOf(3));
        viewModel.setQueryParams(queryParameters);
    }

    public final void initView(View view) {
        emptyView = view.findViewById(R.id.tv_empty);
        recyclerView = view.findViewById(R.id.recycler_view);
        // Runs before any query can be shown, because searchRouteResult needs onStart, which comes
        // after onCreateView.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new WalkSegmentListAdapter(getContext(), recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_fragment_recycler, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        if (userVisible) {
            searchRouteResult();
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
        if (userVisible && started) {
            searchRouteResult();
        } else if (!userVisible && started && adapter != null) {
            adapter.clearData();
        }
    }

    public final void showRouteResult(RouteResult routeResult) {
        // A null result means the search failed: the list is hidden and the empty view shown.
        if (routeResult == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        if (routeResult instanceof WalkRouteResult) {
            WalkRouteResult result = (WalkRouteResult) routeResult;
            // A first path with fewer than two steps counts as empty; for example, one step shows
            // the empty view. Results that are not walk results leave both views as they were.
            if (result.getPaths() == null || result.getPaths().isEmpty() || result.getPaths().get(0).getSteps().isEmpty()
                    || result.getPaths().get(0).getSteps().size() < 2) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                try {
                    // Adapter errors are only logged, and the list stays visible with whatever it
                    // held before.
                    adapter.setDataList(result.getPaths().get(0));
                } catch (Exception e) {
                    Timber.d("setDataList is error %s", e.getMessage());
                }
            }
        }
    }
}
