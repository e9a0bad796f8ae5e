// Plain stand-in for the AMap search SDK's BusPath (one transit plan), written from the app's calls.
package com.amap.api.services.route;

import java.util.List;

public class BusPath extends Path {
    private final float walkDistance;
    private final float busDistance;
    private final List<BusStep> steps;

    BusPath(float distance, long duration, float walkDistance, float busDistance, List<BusStep> steps) {
        super(distance, duration);
        this.walkDistance = walkDistance;
        this.busDistance = busDistance;
        this.steps = steps;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
