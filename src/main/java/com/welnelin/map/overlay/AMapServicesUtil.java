/*
 * Converts search-service points to map points, singly or as lists. Latitude and longitude are
 * copied unchanged.
 */
package com.welnelin.map.overlay;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果坐标(LatLonPoint)与地图坐标(LatLng)之间的转换
 */
public class AMapServicesUtil {

    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        if (latLonPoint == null) {
            return null;
        }
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    public static ArrayList<LatLng> convertToLatLngList(List<LatLonPoint> points) {
        ArrayList<LatLng> latLngs = new ArrayList<>();
        // A null list gives an empty list, never null, so the result can go straight into
        // PolylineOptions.addAll. Null points inside the list stay null.
        if (points == null) {
            return latLngs;
        }
        for (LatLonPoint point : points) {
            latLngs.add(convertToLatLng(point));
        }
        return latLngs;
    }
}
