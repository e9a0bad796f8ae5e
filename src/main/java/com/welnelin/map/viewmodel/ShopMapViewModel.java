/*
 * Supplies the nearby-shops map screen with route search results and the details of one selected
 * bus route. Setting new query parameters causes a new RouteLiveData to be built, which locates
 * the user and then runs the search; routeResult exposes whichever of these is the latest.
 * Selecting an index then reads the current route result and packs that bus path with its start
 * and target points into a map for the UI. The two streams are chained only by routeResult's
 * current value, so an index should be selected after a bus result has arrived.
 */
package com.welnelin.map.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.RouteResult;
import com.welnelin.map.repository.RouteLiveData;

import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Description: 附件商家页面
 */
public class ShopMapViewModel extends AndroidViewModel {

    public MutableLiveData<LatLng> location = new MutableLiveData<>();//地理位置
    //查询参数
    public MutableLiveData<HashMap<String, String>> queryParams = new MutableLiveData<>();
    public MutableLiveData<Integer> selectedIndex = new MutableLiveData<>();//查看某一条路线
    public MutableLiveData<HashMap<Integer, Integer>> indexMap = new MutableLiveData<>();

    public final LiveData<RouteResult> routeResult;
    public final LiveData<HashMap<String, Object>> busPathInfo;

    public ShopMapViewModel(@NonNull Application application) {
        super(application);
        // switchMap swaps its source on every new query, so results from an earlier RouteLiveData
        // stop reaching observers once a newer query is set.
        routeResult = Transformations.switchMap(queryParams,
                new Function<HashMap<String, String>, LiveData<RouteResult>>() {
                    @Override
                    public LiveData<RouteResult> apply(HashMap<String, String> input) {
                        // A null query is searched with an empty parameter map rather than being
                        // passed on as null.
                        if (input == null) {
                            input = new HashMap<>();
                        }
                        Timber.d(input.toString());
                        RouteLiveData data = new RouteLiveData(getApplication(), input);
                        data.locateAndSearch(getApplication());//定位，拿到起点
                        return data;
                    }
                });
        // This runs only when the selected index changes and reads routeResult's value at that
        // moment. A route result that arrives later does not recompute it, and routeResult holds a
        // value only while something observes it.
        busPathInfo = Transformations.map(selectedIndex, new Function<Integer, HashMap<String, Object>>() {
            @Override
            public HashMap<String, Object> apply(Integer input) {
                RouteResult result = routeResult.getValue();
                // Walking, driving or other non-bus results, and a missing result, all emit null.
                if (result instanceof BusRouteResult) {
                    BusRouteResult busRouteResult = (BusRouteResult) result;
                    List<BusPath> paths = busRouteResult.getPaths();
                    if (paths == null || paths.isEmpty()) {
                        Timber.d("queryBusPath routeResult is error");
                        return null;
                    }
                    HashMap<String, Object> values = new HashMap<>();
                    // The selected index is used directly as a position in the bus path list of
                    // the latest result.
                    BusPath busPath = paths.get(input);
                    // Observers read the entries back by these three string keys.
                    values.put("BusPath", busPath);
                    values.put("StartPos", busRouteResult.getStartPos());
                    values.put("TargetPos", busRouteResult.getTargetPos());
                    return values;
                } else {
                    return null;
                }

            }
        });
    }

    public MutableLiveData<LatLng> getLocation() {
        return location;
    }

    public MutableLiveData<Integer> getSelectedIndex() {
        return selectedIndex;
    }

    public LiveData<RouteResult> getRouteResult() {
        return routeResult;
    }

    public LiveData<HashMap<String, Object>> getBusPathInfo() {
        return busPathInfo;
    }

    public void setQueryParams(HashMap<String, String> queryParams) {
        // setValue delivers synchronously and must be called on the main thread.
        this.queryParams.setValue(queryParams);
    }

    public MutableLiveData<HashMap<Integer, Integer>> getIndexMap() {
        return indexMap;
    }

    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex.setValue(selectedIndex);
    }

    public void setLocation(LatLng location) {
        // postValue may be called from any thread and reaches observers on a later main-thread
        // pass.
        this.location.postValue(location);
    }
}
