/*
 * Mirrors LocationEvent's fields one for one and reuses its Status enum; LocationEvent.setData
 * copies part of them across.
 */
package com.telbero.android.event;

public class LocationNotifyEvent extends MessageEvent {

    public String address;

    public String city;
    public int cityCode;

    public double latitude;
    public double longitude;
    public double distanceShiftSinceLast;
    public double radius;

    public LocationEvent.Status status;

    public boolean isForAmap;

    public boolean isManuallyTriggered;

    public int requestCode;
}
