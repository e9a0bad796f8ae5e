package com.telbero.android.event;

/**
 * A position picked by the user; item lists switch to its coordinates.
 */
public class SelectPositionEvent {

    public double lat;
    public double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public String toString() {
        return "SelectPositionEvent{lat=" + lat + ", lng=" + lng + "}";
    }
}
