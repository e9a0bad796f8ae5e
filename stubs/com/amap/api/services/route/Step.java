// Part of the AMap search SDK stand-in: what a walk step and a drive step hold alike (one leg of a
// route), written from the app's calls on WalkStep and DriveStep.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

abstract class Step {
    private final String instruction;
    private final String orientation;
    private final String road;
    private final String action;
    private final float distance;
    private final float duration;
    private final List<LatLonPoint> polyline;

    Step(String instruction, String orientation, String road, String action, float distance, float duration,
         List<LatLonPoint> polyline) {
        this.instruction = instruction;
        this.orientation = orientation;
        this.road = road;
        this.action = action;
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getRoad() {
        return road;
    }

    public String getAction() {
        return action;
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
