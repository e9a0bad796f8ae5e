// Plain stand-in for the AMap search SDK's DriveStep (one leg of a drive), written from the app's calls;
// its fields and getters are those of Step.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep extends Step {
    DriveStep(String instruction, String orientation, String road, String action, float distance, float duration,
             List<LatLonPoint> polyline) {
        super(instruction, orientation, road, action, distance, duration, polyline);
    }
}
