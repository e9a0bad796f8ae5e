// Plain stand-in for the AMap search SDK's RouteRailwayItem (the train part of a transit leg). The
// stand-in RouteSearch plans no trains, so none is ever made; the app only reads one when present.
package com.amap.api.services.route;

import java.util.List;

public class RouteRailwayItem {
    private String name;
    private RailwayStationItem departurestop;
    private RailwayStationItem arrivalstop;
    private List<RailwayStationItem> viastops;

    private RouteRailwayItem() {
    }

    public String getName() {
        return name;
    }

    public RailwayStationItem getDeparturestop() {
        return departurestop;
    }

    public RailwayStationItem getArrivalstop() {
        return arrivalstop;
    }

    public List<RailwayStationItem> getViastops() {
        return viastops;
    }
}
