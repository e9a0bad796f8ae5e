// Plain stand-in for the AMap search SDK's DrivePath, written from the app's calls.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath extends Path {
    private final String strategy;
    private final List<DriveStep> steps;

    DrivePath(float distance, long duration, String strategy, List<DriveStep> steps) {
        super(distance, duration);
        this.strategy = strategy;
        this.steps = steps;
    }

    public String getStrategy() {
        return strategy;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
