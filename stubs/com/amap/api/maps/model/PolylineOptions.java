// Plain stand-in for the AMap 3D map SDK's PolylineOptions (a line's points, colour and width), written
// from the app's calls.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Only points, colour and width exist here. The SDK class also offers visible, zIndex and
 * setDottedLine.
 */
public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;
    private float width = 10f;

    public PolylineOptions add(LatLng... latLngs) {
        for (LatLng p : latLngs) {
            points.add(p);
        }
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        if (latLngs != null) {
            for (LatLng p : latLngs) {
                points.add(p);
            }
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
