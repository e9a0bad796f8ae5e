package com.telbero.android.ticket.model;

import java.io.Serializable;

/**
 * A shop (branch) where a voucher can be used; distance in metres from the chosen location.
 */
public class Shop implements Serializable {
    public int id;
    public String name;
    public String address;
    public String tel;
    public double lat;
    public double lng;
    public double distance;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getDistance() {
        return distance;
    }
}
