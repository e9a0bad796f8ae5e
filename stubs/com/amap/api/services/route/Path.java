// Plain stand-in for the AMap search SDK's Path (base of walk/drive/bus paths: metres, seconds),
// written from the app's calls.
package com.amap.api.services.route;

public class Path {
    private float distance;
    private long duration;

    Path(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
