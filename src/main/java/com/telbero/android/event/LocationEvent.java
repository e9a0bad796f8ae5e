/*
 * Holds one location result: address, city name and code, coordinates, radius and a FOUND or
 * NOT_FOUND status, plus flags and a request code, and converts to a City or from a
 * LocationNotifyEvent.
 */
package com.telbero.android.event;

import com.telbero.android.model.City;

public class LocationEvent extends MessageEvent {
    public String address;

    public String city;
    public int cityCode;

    public double latitude;
    public double longitude;
    public double distanceShiftSinceLast;
    public double radius;

    public Status status;

    public boolean isForAmap;

    public boolean isManuallyTriggered;

    public int requestCode;

    public enum Status {
        NOT_FOUND,
        FOUND
    }

    /**
     * Builds a new City from the event's address, name, code and coordinates; radius, status and
     * the flags are not carried into it.
     */
    public static City getCity(LocationEvent event) {
        City city = new City();
        city.setAmapCityCode(event.cityCode);
        city.setAddress(event.address);
        city.setLat(event.latitude);
        city.setLng(event.longitude);
        city.setName(event.city);
        return city;
    }

    /**
     * Copies address, coordinates, city, code, radius and status into a new LocationEvent;
     * distanceShiftSinceLast, isForAmap, isManuallyTriggered and requestCode keep their defaults
     * of 0 or false.
     */
    public static LocationEvent setData(LocationNotifyEvent event) {
        LocationEvent resultEvent = new LocationEvent();
        resultEvent.address = event.address;
        resultEvent.latitude = event.latitude;
        resultEvent.longitude = event.longitude;
        resultEvent.city = event.city;
        resultEvent.cityCode = event.cityCode;
        resultEvent.radius = event.radius;
        resultEvent.status = event.status;
        return resultEvent;
    }
}
