/*
 * Serializable holder of a latitude, longitude and address text, built empty and filled by the
 * setters or set all at once by the three-argument constructor.
 */
package com.telbero.android.model;

import java.io.Serializable;

/**
 * A picked position: coordinates and the address text shown for it.
 */
public class Location implements Serializable {

    public double lat;
    public double lng;
    /**
     * address has no accessor here and is reached only through the constructor or the public
     * field.
     */
    public String address;

    public Location() {
    }

    public Location(double lat, double lng, String address) {
        this.lat = lat;
        this.lng = lng;
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
