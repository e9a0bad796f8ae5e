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

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        search(query != null ? query.getFromAndTo() : null, (a, b, d) -> new WalkRouteResult(a, b,
                Collections.singletonList(new WalkPath((float) d, Math.round(d / WALK_SPEED),
                        legs(a, b, d, WALK_SPEED, "步行", WalkStep::new)))),
                OnRouteSearchListener::onWalkRouteSearched);
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        search(query != null ? query.getFromAndTo() : null, (a, b, d) -> new DriveRouteResult(a, b,
                Collections.singletonList(new DrivePath((float) d, Math.round(d / DRIVE_SPEED), "直线",
                        legs(a, b, d, DRIVE_SPEED, "行驶", DriveStep::new)))),
                OnRouteSearchListener::onDriveRouteSearched);
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        search(query != null ? query.getFromAndTo() : null, (a, b, d) -> {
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
            return new BusRouteResult(a, b, Collections.singletonList(path));
        }, OnRouteSearchListener::onBusRouteSearched);
    }

    /** Plans a route of some kind from its two points and the great-circle metres between them. */
    private interface Planner<R> {
        R plan(LatLonPoint from, LatLonPoint to, double metres);
    }

    /** Hands a result of some kind, with its code, to the listener's method for that kind. */
    private interface Answer<R> {
        void send(OnRouteSearchListener listener, R result, int errorCode);
    }

    /** A walk or drive step's constructor. */
    private interface StepMaker<S> {
        S make(String instruction, String orientation, String road, String action, float distance,
               float duration, List<LatLonPoint> polyline);
    }

    /**
     * On the main thread, the listener set at that time hears the planned result with code 1000, or no
     * result with code 1901 when a point is missing.
     */
    private <R> void search(final FromAndTo ft, final Planner<R> planner, final Answer<R> answer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!valid(ft)) {
                    answer.send(listener, null, CODE_INVALID_PARAMS);
                    return;
                }
                LatLonPoint a = ft.getFrom(), b = ft.getTo();
                answer.send(listener, planner.plan(a, b, distance(a, b)), CODE_SUCCESS);
            }
        });
    }

    private static boolean valid(FromAndTo ft) {
        return ft != null && ft.getFrom() != null && ft.getTo() != null;
    }

    /** Two legs of d / 2 metres each, a to the middle and the middle to b, at speed metres per second. */
    private static <S> List<S> legs(LatLonPoint a, LatLonPoint b, double d, double speed, String verb,
                                    StepMaker<S> maker) {
        LatLonPoint mid = middle(a, b);
        List<S> steps = new ArrayList<>();
        steps.add(leg(a, mid, d / 2, speed, verb, maker));
        steps.add(leg(mid, b, d / 2, speed, verb, maker));
        return steps;
    }

    private static <S> S leg(LatLonPoint a, LatLonPoint b, double d, double speed, String verb, StepMaker<S> maker) {
        String dir = direction(a, b);
        return maker.make(String.format(Locale.CHINA, "向%s%s%d米", dir, verb, Math.round(d)), dir, "", "直行",
                (float) d, (float) (d / speed), Arrays.asList(a, b));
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
