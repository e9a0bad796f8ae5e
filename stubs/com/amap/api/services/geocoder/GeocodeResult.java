// Plain stand-in for the AMap search SDK's GeocodeResult, written from the app's calls.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private final GeocodeQuery query;
    private final List<GeocodeAddress> addresses;

    GeocodeResult(GeocodeQuery query, List<GeocodeAddress> addresses) {
        this.query = query;
        this.addresses = addresses;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
