/*
 * Draws a walking route on an AMap map from one planned walk path. The constructor stores the map,
 * the path and the converted start and end points. drawWalkRoute then resets the drawing options
 * and walks the path's steps in order. For each step it adds a turn marker at the step's first
 * point and appends that step's points to a single shared polyline. Last it adds the start and end
 * markers and the finished polyline. initOptions has to run before appendStepPolyline, because
 * polyline stays null until it does.
 */
package com.welnelin.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.List;

/**
 * 步行路线图层类。
 */

public class WalkRouteOverlay extends RouteOverlay {
    public WalkPath walkPath;
    public BitmapDescriptor turnIcon = null;
    public PolylineOptions polyline;

    /**
     * 通过此构造函数创建步行路线图层。
     *
     * @param context 上下文。
     * @param amap    地图对象。
     * @param path    步行路线规划的一个方案。
     * @param start   起点坐标。
     * @param end     终点坐标。
     */
    public WalkRouteOverlay(Context context, AMap amap, WalkPath path,
                            LatLonPoint start, LatLonPoint end) {
        super(context);
        this.aMap = amap;
        this.walkPath = path;
        // Start and end are converted from the search library's point type to map coordinates
        // once, here, for the inherited start and end markers.
        this.startPoint = AMapServicesUtil.convertToLatLng(start);
        this.endPoint = AMapServicesUtil.convertToLatLng(end);
    }

    /**
     * 添加步行路线到地图中。
     */
    public void drawWalkRoute() {
        initOptions();
        try {
            List<WalkStep> walkPaths = walkPath.getSteps();
            for (int i = 0; i < walkPaths.size(); i++) {
                // This local shadows the walkPath field for the rest of the loop body.
                WalkStep walkPath = walkPaths.get(i);
                // Throws if a step has an empty point list; the Throwable catch below then
                // abandons the remaining steps, leaving whatever was already added on the map.
                LatLonPoint latlonPoint = walkPath.getPolyline().get(0);
                addStepMarker(walkPath,
                        AMapServicesUtil.convertToLatLng(latlonPoint));
                appendStepPolyline(walkPath);
            }
            addStartAndEndMarker();
            addPolyline();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void initOptions() {
        // The turn icon is created once and reused by later redraws.
        if (turnIcon == null) {
            turnIcon = getWalkBitmapDescriptor();
        }
        polyline = null;
        // A fresh options object per draw means a second drawWalkRoute call does not carry over
        // the previous route's points.
        polyline = new PolylineOptions();

        polyline.color(getWalkColor()).width(getRouteWidth());
    }

    public final void addPolyline() {
        addRoutePolyline(polyline);
    }

    /**
     * 添加箭头。
     */
    public final void addStepMarker(WalkStep step, LatLng latLng) {
        addMarker(new MarkerOptions()
                .position(latLng)
                .title("方向:" + step.getAction() + "\n道路:" + step.getRoad())
                .snippet(step.getInstruction()).visible(nodeIconVisible)
                .anchor(0.5f, 0.5f).icon(turnIcon));
    }

    /**
     * 添加路段节点（路线）。
     */
    public final void appendStepPolyline(WalkStep step) {
        polyline.addAll(AMapServicesUtil.convertToLatLngList(step.getPolyline()));
    }
}
