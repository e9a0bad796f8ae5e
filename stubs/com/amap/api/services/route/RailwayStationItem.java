// Plain stand-in for the AMap search SDK's RailwayStationItem (a train stop; time as "HHmm"). See
// RouteRailwayItem: none is ever made.
package com.amap.api.services.route;

public class RailwayStationItem {
    private String name;
    private String time;

    private RailwayStationItem() {
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
