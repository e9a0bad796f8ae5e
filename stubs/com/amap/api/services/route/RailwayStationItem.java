// Plain stand-in for the AMap search SDK's RailwayStationItem (a train stop; time as "HHmm"). See
// RouteRailwayItem: none is ever made.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class RailwayStationItem {
    private String name;
    private String time;
    private LatLonPoint location;

    private RailwayStationItem() {
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public LatLonPoint getLocation() {
        return location;
    }
}
