// Plain stand-in for the AMap search SDK's WalkStep (one leg of a walk), written from the app's calls;
// its fields and getters are those of Step.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkStep extends Step {
    WalkStep(String instruction, String orientation, String road, String action, float distance, float duration,
             List<LatLonPoint> polyline) {
        super(instruction, orientation, road, action, distance, duration, polyline);
    }
}
