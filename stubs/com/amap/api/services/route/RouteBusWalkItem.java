// Plain stand-in for the AMap search SDK's RouteBusWalkItem (the walk part of a transit leg), written
// from the app's calls.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteBusWalkItem extends WalkPath {
    private final LatLonPoint origin;
    private final LatLonPoint destination;

    RouteBusWalkItem(float distance, long duration, List<WalkStep> steps, LatLonPoint origin,
                     LatLonPoint destination) {
        super(distance, duration, steps);
        this.origin = origin;
        this.destination = destination;
    }

    public LatLonPoint getOrigin() {
        return origin;
    }
}
