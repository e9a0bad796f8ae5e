/*
 * LiveData that publishes one route search result, from the device's current position to a
 * destination read from the params map. locateAndSearch gets a location, and preSearchRoute checks
 * it for a city code. If the code is missing, a reverse geocode fills it in, and geocodeListener
 * continues with searchRoute. searchRoute starts the asynchronous route query for routeType, and
 * routeListener posts the result. Location, geocode and query-setup failures post null instead.
 * The route listener is attached only while the LiveData has active observers.
 */
package com.welnelin.map.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.welnelin.map.locate.MapLocationHelper;
import com.welnelin.map.locate.MapLocationResult;

import java.util.HashMap;

import timber.log.Timber;

public class RouteLiveData extends LiveData<RouteResult> {
    public LatLonPoint destPoint;
    public int routeType;
    public RouteSearch routeSearch;
    public GeocodeSearch geocodeSearch;


    public RouteLiveData(Context context, HashMap<String, String> params) {
        try {
            routeSearch = new RouteSearch(context);
            // A missing "lat", "lng" or "route_type" key makes parsing throw, which is only
            // logged, so later fields in this block stay unset.
            destPoint = new LatLonPoint(Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lng")));
            routeType = Integer.parseInt(params.get("route_type"));
            geocodeSearch = new GeocodeSearch(context);
            // geocodeListener is a field initializer, which runs before this constructor body, so
            // it is already non-null here.
            geocodeSearch.setOnGeocodeSearchListener(geocodeListener);
        } catch (Exception e) {
            Timber.d("RouteLiveData init error %s", e.getMessage());
        }
    }


    @Override
    public void onActive() {
        routeSearch.setRouteSearchListener(routeListener);
        Timber.d("onActive %s", this);
    }

    @Override
    public void onInactive() {
        routeSearch.setRouteSearchListener(null);
        Timber.d("onInactive %s", this);
    }

    public void locateAndSearch(Context context) {
        // 定位
        MapLocationHelper mapLocationHelper = new MapLocationHelper();
        // A new helper is created on each call; the callback either continues the search or posts
        // null.
        mapLocationHelper.startLocate(context, new MapLocationHelper.OnLocationChangedListener() {
            @Override
            public void onLocateStart() {
                Timber.d("定位中...");
            }

            @Override
            public void onLocateResult(@Nullable MapLocationResult result) {
                if (result != null) {
                    Timber.d("(当前定位)");
                    preSearchRoute(result);
                } else {
                    Timber.d("onLocateResult  is null ");
                    // 定位失败
                    setValue(null);
                }
            }
        });
    }

    public GeocodeSearch.OnGeocodeSearchListener geocodeListener = new GeocodeSearch.OnGeocodeSearchListener() {

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int errorCode) {
            //解析result获取地址描述信息
            if (errorCode == 1000) {
                if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null &&
                        !TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getCityCode())) {
                    MapLocationResult preRequestResult = new MapLocationResult(true);
                    // Coordinates come from the original query point, not from the resolved
                    // address, so the route still starts at the located position.
                    preRequestResult.latitude = regeocodeResult.getRegeocodeQuery().getPoint().getLatitude();
                    preRequestResult.longitude = regeocodeResult.getRegeocodeQuery().getPoint().getLongitude();
                    preRequestResult.cityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
                    // The rebuilt result always has a non-empty city code, so this call cannot
                    // loop back into another reverse geocode.
                    searchRoute(preRequestResult);
                } else {
                    Timber.d("onRegeocodeSearched is error result : %s", regeocodeResult);
                    setValue(null);
                }
            } else {
                Timber.d("onRegeocodeSearched is error code : %d", errorCode);
                setValue(null);
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    };

    public RouteSearch.OnRouteSearchListener routeListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
            Timber.d("(onBusRouteSearched) code:%d", i);
            // The error code is only logged, not checked, so observers receive whatever result
            // object the library passes, including for failed searches.
            setValue(busRouteResult);
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
            Timber.d("(onDriveRouteSearched) code:%d", errorCode);
            setValue(driveRouteResult);
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
            Timber.d("(onWalkRouteSearched) code:%d", i);
            setValue(walkRouteResult);
        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
            Timber.d("(onRideRouteSearched) code:%d", i);
            setValue(rideRouteResult);
        }
    };

    public void reverseGeocode(LatLonPoint latLonPoint) {
        //latLonPoint参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示坐标系。
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        // The answer arrives through geocodeListener.onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(query);
    }

    public final void preSearchRoute(MapLocationResult result) {
        Timber.d("(preSearchRoute with lastLocationResult:%s", result);
        // TextUtils.isEmpty is true for both null and "", so either case triggers a reverse
        // geocode first.
        if (TextUtils.isEmpty(result.cityCode)) {
            reverseGeocode(new LatLonPoint(result.latitude, result.longitude));
        } else {
            searchRoute(result);
        }
    }

    public final void searchRoute(MapLocationResult from) {
        try {
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(from.latitude, from.longitude), destPoint);
            // Only 1 (bus), 2 (drive) and 3 (walk) start a search; any other routeType does
            // nothing and posts no value.
            if (routeType == 1) {
                // The bus query is the only one given the city code; string concatenation would
                // turn a null code into "null" if searchRoute were called directly without one.
                RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, "" + from.cityCode, 1);
                routeSearch.calculateBusRouteAsyn(query);
            } else if (routeType == 2) {
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
                routeSearch.calculateDriveRouteAsyn(query);
            } else if (routeType == 3) {
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
                routeSearch.calculateWalkRouteAsyn(query);
            }
        } catch (Exception e) {
            Timber.d("searchRouteResult is error %s", e.getMessage());
            // Any exception while building or starting the query posts null, so observers are not
            // left waiting.
            setValue(null);
        }
    }
}
