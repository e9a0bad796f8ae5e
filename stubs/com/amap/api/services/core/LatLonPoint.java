// Plain stand-in for the AMap search SDK's LatLonPoint (a point in degrees), written from the app's
// calls. It holds its point as the map stand-in's LatLng, whose equality it shares.
package com.amap.api.services.core;

import com.amap.api.maps.model.LatLng;

public class LatLonPoint {
    private final LatLng point;

    public LatLonPoint(double latitude, double longitude) {
        point = new LatLng(latitude, longitude);
    }

    public double getLatitude() {
        return point.latitude;
    }

    public double getLongitude() {
        return point.longitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLonPoint && point.equals(((LatLonPoint) o).point);
    }

    @Override
    public int hashCode() {
        return point.hashCode();
    }

    @Override
    public String toString() {
        return point.latitude + "," + point.longitude;
    }
}
