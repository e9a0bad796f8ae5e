// Plain stand-in for the AMap 3D map SDK's CameraUpdate: a change of the camera that the stand-in
// AMap applies to its current position (see CameraUpdateFactory).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    /** Returns the camera after this update, for a map view of the given size in pixels. */
    abstract CameraPosition apply(CameraPosition current, int widthPx, int heightPx);
}
