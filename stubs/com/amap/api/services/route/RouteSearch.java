// Plain stand-in for the AMap search SDK's RouteSearch. The real planner asks the vendor's servers;
// this one plans from the two points alone: a straight line whose length is the great-circle
// (haversine) distance, split at its middle into two legs, timed at a walking, driving or bus speed.
// A bus plan is one ride from a stop at the start to a stop at the end (stops named by their
// coordinates). Results arrive on the main thread with code 1000 (success), as the SDK's do.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RouteSearch {
    public static final int WALK_DEFAULT = 0;

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_INVALID_PARAMS = 1901;
    private static final double EARTH_RADIUS_M = 6371000.0;
    /** Metres per second. */
    private static final double WALK_SPEED = 1.2, DRIVE_SPEED = 40 / 3.6, BUS_SPEED = 20 / 3.6;
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        /** Ride routes are never searched by the app; a listener need not handle them. */
        default void onRideRouteSearched(RideRouteResult result, int errorCode) {
        }
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this(fromAndTo, WALK_DEFAULT);
        }

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final String city;
        private final int nightFlag;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        final FromAndTo ft = query != null ? query.getFromAndTo() : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!valid(ft)) {
                    listener.onWalkRouteSearched(null, CODE_INVALID_PARAMS);
                    return;
                }
                LatLonPoint a = ft.getFrom(), b = ft.getTo(), mid = middle(a, b);
                double d = distance(a, b);
                List<WalkStep> steps = new ArrayList<>();
                steps.add(walkStep(a, mid, d / 2));
                steps.add(walkStep(mid, b, d / 2));
                WalkPath path = new WalkPath((float) d, Math.round(d / WALK_SPEED), steps);
                listener.onWalkRouteSearched(new WalkRouteResult(a, b, Collections.singletonList(path)), CODE_SUCCESS);
            }
        });
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        final FromAndTo ft = query != null ? query.getFromAndTo() : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!valid(ft)) {
                    listener.onDriveRouteSearched(null, CODE_INVALID_PARAMS);
                    return;
                }
                LatLonPoint a = ft.getFrom(), b = ft.getTo(), mid = middle(a, b);
                double d = distance(a, b);
                List<DriveStep> steps = new ArrayList<>();
                steps.add(driveStep(a, mid, d / 2));
                steps.add(driveStep(mid, b, d / 2));
                DrivePath path = new DrivePath((float) d, Math.round(d / DRIVE_SPEED), "直线", steps);
                listener.onDriveRouteSearched(new DriveRouteResult(a, b, Collections.singletonList(path)), CODE_SUCCESS);
            }
        });
    }

    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        final FromAndTo ft = query != null ? query.getFromAndTo() : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!valid(ft)) {
                    listener.onBusRouteSearched(null, CODE_INVALID_PARAMS);
                    return;
                }
                LatLonPoint a = ft.getFrom(), b = ft.getTo();
                double d = distance(a, b);
                long duration = Math.round(d / BUS_SPEED);
                BusStationItem departure = new BusStationItem(format(a), a);
                BusStationItem arrival = new BusStationItem(format(b), b);
                RouteBusLineItem line = new RouteBusLineItem(
                        departure.getBusStationName() + "--" + arrival.getBusStationName(),
                        departure, arrival, new ArrayList<BusStationItem>(), Arrays.asList(a, b),
                        (float) d, duration);
                BusStep step = new BusStep();
                step.setBusLine(line);
                BusPath path = new BusPath((float) d, duration, 0f, (float) d, Collections.singletonList(step));
                listener.onBusRouteSearched(new BusRouteResult(a, b, Collections.singletonList(path)), CODE_SUCCESS);
            }
        });
    }

    private static boolean valid(FromAndTo ft) {
        return ft != null && ft.getFrom() != null && ft.getTo() != null;
    }

    private static WalkStep walkStep(LatLonPoint a, LatLonPoint b, double d) {
        String dir = direction(a, b);
        return new WalkStep(String.format(Locale.CHINA, "向%s步行%d米", dir, Math.round(d)), dir, "", "直行",
                (float) d, (float) (d / WALK_SPEED), Arrays.asList(a, b));
    }

    private static DriveStep driveStep(LatLonPoint a, LatLonPoint b, double d) {
        String dir = direction(a, b);
        return new DriveStep(String.format(Locale.CHINA, "向%s行驶%d米", dir, Math.round(d)), dir, "", "直行",
                (float) d, (float) (d / DRIVE_SPEED), Arrays.asList(a, b));
    }

    /** Great-circle distance in metres (haversine formula). */
    static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static LatLonPoint middle(LatLonPoint a, LatLonPoint b) {
        return new LatLonPoint((a.getLatitude() + b.getLatitude()) / 2, (a.getLongitude() + b.getLongitude()) / 2);
    }

    /** Compass direction (8 points) of the initial bearing from a to b. */
    private static String direction(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        return DIRECTIONS[(int) Math.round(bearing / 45) % 8];
    }

    private static String format(LatLonPoint p) {
        return String.format(Locale.US, "%.6f,%.6f", p.getLatitude(), p.getLongitude());
    }
}
