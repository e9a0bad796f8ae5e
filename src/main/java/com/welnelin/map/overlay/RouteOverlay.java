/*
 * Base for the route overlays. Subclasses set aMap and the end points, then add lines and markers
 * only through addRoutePolyline and addMarker. Those methods keep each map object in allPolyLines
 * or stationMarkers. removeFromMap uses these lists and the two end-marker fields to clear
 * everything drawn. zoomToRoute uses the recorded line points to frame the camera. The public
 * color, icon and width getters can be overridden to restyle a route.
 */
package com.welnelin.map.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.welnelin.map.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层的基类: 起终点标记、路段标记和折线, 可整体移除, 镜头可缩放到整条路线。
 */
public class RouteOverlay {
    public Context mContext;
    public AMap aMap;
    public LatLng startPoint;
    public LatLng endPoint;
    /**
     * Read when each node marker is built. Changing it later does not update markers already on
     * the map.
     */
    public boolean nodeIconVisible = true;

    public Marker startMarker;
    public Marker endMarker;
    /**
     * Holds every marker added through addMarker, not only bus stations. Drive step markers and
     * via points also land here.
     */
    public List<Marker> stationMarkers = new ArrayList<>();
    public List<Polyline> allPolyLines = new ArrayList<>();

    public RouteOverlay(Context context) {
        mContext = context;
    }

    /**
     * 去掉图层上的所有标记和线
     */
    public void removeFromMap() {
        // Each end marker is nulled after removal, so a second call leaves it alone.
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        // The lists are cleared so a later call does not remove the same objects again, and the
        // overlay can be drawn anew.
        stationMarkers.clear();
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    public BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.dir_start);
    }

    public BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.dir_end);
    }

    public BitmapDescriptor getBusBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.dir14);
    }

    public BitmapDescriptor getWalkBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.dir13);
    }

    public BitmapDescriptor getDriveBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.dir13);
    }

    /**
     * Start and end markers are kept in their own fields rather than in stationMarkers. They
     * ignore nodeIconVisible, so they stay shown when node icons are hidden.
     */
    public void addStartAndEndMarker() {
        if (startPoint != null) {
            startMarker = aMap.addMarker(new MarkerOptions().position(startPoint)
                    .icon(getStartBitmapDescriptor()).title("起点"));
        }
        if (endPoint != null) {
            endMarker = aMap.addMarker(new MarkerOptions().position(endPoint)
                    .icon(getEndBitmapDescriptor()).title("终点"));
        }
    }

    /**
     * 镜头移到能看到起点、终点和所有路段的范围
     */
    public void zoomToRoute() {
        // Both end points are required. Without either of them, the camera does not move.
        if (aMap == null || startPoint == null || endPoint == null) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint);
        builder.include(endPoint);
        // Polyline points are included too, so a route that bends outside the box around its ends
        // still fits in view.
        for (Polyline line : allPolyLines) {
            for (LatLng point : line.getPoints()) {
                builder.include(point);
            }
        }
        // 50 is the padding, in pixels, between the bounds and the map's edges.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    public void addRoutePolyline(PolylineOptions options) {
        if (options == null) {
            return;
        }
        // Only lines the map actually returns are recorded, so removeFromMap works on real
        // objects.
        Polyline polyline = aMap.addPolyline(options);
        if (polyline != null) {
            allPolyLines.add(polyline);
        }
    }

    public void addMarker(MarkerOptions options) {
        if (options == null) {
            return;
        }
        Marker marker = aMap.addMarker(options);
        if (marker != null) {
            stationMarkers.add(marker);
        }
    }

    /**
     * 是否显示路段节点的图标
     */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /**
     * One width for every route line. Overriding it changes all lines at once.
     */
    public float getRouteWidth() {
        return 18f;
    }

    public int getWalkColor() {
        return Color.parseColor("#6db74d");
    }

    public int getBusColor() {
        return Color.parseColor("#537edc");
    }

    public int getDriveColor() {
        return Color.parseColor("#537edc");
    }
}
