// Plain stand-in for the AMap SDK's WalkRouteOverlay (draws a WalkPath on an AMap), written from the
// app's calls: addToMap puts a start and an end marker, a marker per step (when node icons are
// visible) and one line through the steps' points on the stand-in map; zoomToSpan fits the camera
// to them; removeFromMap takes them off again.
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * The context argument is ignored and every marker is added without an icon. The SDK overlay uses
 * the context to load its start, end and step icons.
 */
public class WalkRouteOverlay {
    private final AMap map;
    private final WalkPath path;
    private final LatLng start;
    private final LatLng end;
    private final List<Marker> markers = new ArrayList<>();
    private Polyline line;
    private boolean nodeIconVisible = true;

    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.path = path;
        this.start = toLatLng(start);
        this.end = toLatLng(end);
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void addToMap() {
        PolylineOptions options = new PolylineOptions().color(Color.argb(255, 98, 151, 242)).width(18f);
        if (start != null) {
            markers.add(map.addMarker(new MarkerOptions().position(start).title("起点")));
            options.add(start);
        }
        if (path != null && path.getSteps() != null) {
            for (WalkStep step : path.getSteps()) {
                List<LatLonPoint> points = step.getPolyline();
                if (points == null || points.isEmpty()) {
                    continue;
                }
                if (nodeIconVisible) {
                    markers.add(map.addMarker(new MarkerOptions().position(toLatLng(points.get(0)))
                            .title(step.getAction()).snippet(step.getInstruction())));
                }
                for (LatLonPoint p : points) {
                    options.add(toLatLng(p));
                }
            }
        }
        if (end != null) {
            options.add(end);
            markers.add(map.addMarker(new MarkerOptions().position(end).title("终点")));
        }
        line = map.addPolyline(options);
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    public void zoomToSpan() {
        List<LatLng> points = new ArrayList<>();
        if (start != null) points.add(start);
        if (end != null) points.add(end);
        if (line != null) points.addAll(line.getPoints());
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng p : points) {
            builder.include(p);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    private static LatLng toLatLng(LatLonPoint p) {
        return p == null ? null : new LatLng(p.getLatitude(), p.getLongitude());
    }
}
