// Plain stand-in for the AMap search SDK's RegeocodeAddress (the address found for a point), written
// from the app's calls.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String cityCode;

    RegeocodeAddress(String formatAddress, String cityCode) {
        this.formatAddress = formatAddress;
        this.cityCode = cityCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    /** Null: without the vendor's servers no city is known for a point. */
    public String getCityCode() {
        return cityCode;
    }
}
