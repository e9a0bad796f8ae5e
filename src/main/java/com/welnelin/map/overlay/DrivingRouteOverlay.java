/*
 * Draws a DrivePath through RouteOverlay's helpers. Each step becomes its own polyline. It is
 * colored from COLORFUL_LINE by step index, or with the single drive color. A marker at the step's
 * first point carries its action, road and instruction. Via points get plain markers, and start
 * and end markers come last. Everything is recorded, so removeFromMap clears it.
 */
package com.welnelin.map.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.List;

/**
 * 驾车路线图层: 每个路段一条线(彩色线时各段轮流换色), 路段起点可加标记。
 */
public class DrivingRouteOverlay extends RouteOverlay {
    public static final int[] COLORFUL_LINE = {
            Color.parseColor("#537edc"), Color.parseColor("#6db74d"), Color.parseColor("#e6a23c")};

    public DrivePath drivePath;
    public List<LatLonPoint> throughPointList;
    /**
     * Read only while drawing, so set it before drawDrivingRoute for it to have an effect.
     */
    public boolean isColorfulLine = true;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path,
                               LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPointList) {
        super(context);
        this.aMap = amap;
        this.drivePath = path;
        this.startPoint = AMapServicesUtil.convertToLatLng(start);
        this.endPoint = AMapServicesUtil.convertToLatLng(end);
        this.throughPointList = throughPointList;
    }

    public void setColorfulLine(boolean colorfulLine) {
        this.isColorfulLine = colorfulLine;
    }

    public void drawDrivingRoute() {
        try {
            List<DriveStep> steps = drivePath.getSteps();
            for (int i = 0; i < steps.size(); i++) {
                DriveStep step = steps.get(i);
                // Colors cycle by step index. With three colors, steps 0, 3 and 6 share the first,
                // and step 4 uses the second.
                int color = isColorfulLine ? COLORFUL_LINE[i % COLORFUL_LINE.length] : getDriveColor();
                addRoutePolyline(new PolylineOptions().color(color).width(getRouteWidth())
                        .addAll(AMapServicesUtil.convertToLatLngList(step.getPolyline())));
                // A step without points still gets an empty polyline but no marker, because there
                // is no first point to anchor it.
                if (step.getPolyline() != null && !step.getPolyline().isEmpty()) {
                    addMarker(new MarkerOptions()
                            .position(AMapServicesUtil.convertToLatLng(step.getPolyline().get(0)))
                            .title("方向:" + step.getAction() + "\n道路:" + step.getRoad())
                            .snippet(step.getInstruction()).visible(nodeIconVisible)
                            .anchor(0.5f, 0.5f).icon(getDriveBitmapDescriptor()));
                }
            }
            // Via points are optional. Each gets a default marker with only a title and no custom
            // icon.
            if (throughPointList != null) {
                for (LatLonPoint point : throughPointList) {
                    addMarker(new MarkerOptions().position(AMapServicesUtil.convertToLatLng(point))
                            .visible(nodeIconVisible).title("途经点"));
                }
            }
            addStartAndEndMarker();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
