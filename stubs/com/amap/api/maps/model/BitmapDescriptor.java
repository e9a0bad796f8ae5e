// Plain stand-in for the AMap 3D map SDK's BitmapDescriptor: the map is a native renderer, so this only
// remembers which drawable resource a marker or style asked for.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
