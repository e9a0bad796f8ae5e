// Stand-in for net.wolfgangwerner.geo.distance.DistanceCalculator (not served by Maven Central): the
// great-circle distance between two points, on a sphere of the earth's mean radius.
package net.wolfgangwerner.geo.distance;

import net.wolfgangwerner.geo.model.GeoPoint;

public class DistanceCalculator {
    private static final double EARTH_RADIUS_KM = 6371.0;

    public double distanceInKilometres(GeoPoint from, GeoPoint to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
