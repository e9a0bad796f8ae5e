// Stand-in for net.wolfgangwerner.geo.model.GeoPoint (not served by Maven Central): a point on the
// earth by latitude and longitude in degrees.
package net.wolfgangwerner.geo.model;

public class GeoPoint {
    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
