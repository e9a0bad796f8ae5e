/*
 * Draws a BusPath through RouteOverlay's helpers, which record every line and marker so
 * removeFromMap can clear them. drawBusRoute goes through the steps in order. A step's walking
 * part becomes one line in the walk color. Its bus part becomes a line in the bus color, plus a
 * marker at the departure station. Start and end markers are added last.
 */
package com.welnelin.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.WalkStep;

import java.util.List;

/**
 * 公交路线图层: 步行段、公交段分色画线, 上车站加标记。
 */
public class BusRouteOverlay extends RouteOverlay {
    public BusPath busPath;

    public BusRouteOverlay(Context context, AMap amap, BusPath path,
                           LatLonPoint start, LatLonPoint end) {
        super(context);
        this.aMap = amap;
        this.busPath = path;
        // A null start or end stays null, and addStartAndEndMarker then skips that marker.
        this.startPoint = AMapServicesUtil.convertToLatLng(start);
        this.endPoint = AMapServicesUtil.convertToLatLng(end);
    }

    public void drawBusRoute() {
        try {
            List<BusStep> busSteps = busPath.getSteps();
            for (BusStep busStep : busSteps) {
                RouteBusWalkItem walk = busStep.getWalk();
                if (walk != null && walk.getSteps() != null) {
                    // All walking sub-steps of one step are joined into a single polyline. A walk
                    // of three sub-steps draws one line through all their points in order.
                    PolylineOptions walkLine = new PolylineOptions().color(getWalkColor()).width(getRouteWidth());
                    for (WalkStep step : walk.getSteps()) {
                        walkLine.addAll(AMapServicesUtil.convertToLatLngList(step.getPolyline()));
                    }
                    addRoutePolyline(walkLine);
                }
                RouteBusLineItem busLine = busStep.getBusLine();
                if (busLine != null) {
                    addRoutePolyline(new PolylineOptions().color(getBusColor()).width(getRouteWidth())
                            .addAll(AMapServicesUtil.convertToLatLngList(busLine.getPolyline())));
                    // The station marker uses the line name as its title and the station name as
                    // its snippet.
                    if (busLine.getDepartureBusStation() != null) {
                        addStationMarker(AMapServicesUtil.convertToLatLng(busLine.getDepartureBusStation().getLatLonPoint()),
                                busLine.getBusLineName(), busLine.getDepartureBusStation().getBusStationName());
                    }
                }
            }
            addStartAndEndMarker();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Station markers go through addMarker, so they land in stationMarkers. Their visibility comes
     * from nodeIconVisible at draw time, and later changes reach only markers added afterwards.
     */
    public final void addStationMarker(LatLng position, String title, String snippet) {
        addMarker(new MarkerOptions().position(position).title(title).snippet(snippet)
                .anchor(0.5f, 0.5f).visible(nodeIconVisible).icon(getBusBitmapDescriptor()));
    }
}
