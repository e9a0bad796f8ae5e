// Plain stand-in for the AMap search SDK's GeocodeSearch. The real search asks the vendor's servers;
// this one answers from its input alone: a reverse geocode gives the point's coordinates, formatted
// "lat,lng", as the address; a geocode finds a place only when its name is such a "lat,lng" pair, and
// otherwise reports no match. Answers arrive on the main thread with code 1000 (success), as the SDK's.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_INVALID_PARAMS = 1901;
    private static final Pattern LAT_LNG = Pattern.compile(
            "\\s*([-+]?\\d{1,2}(?:\\.\\d+)?)\\s*,\\s*([-+]?\\d{1,3}(?:\\.\\d+)?)\\s*");

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int errorCode);

        void onGeocodeSearched(GeocodeResult result, int errorCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (query == null || query.getPoint() == null) {
                    listener.onRegeocodeSearched(null, CODE_INVALID_PARAMS);
                    return;
                }
                LatLonPoint p = query.getPoint();
                String address = String.format(Locale.US, "%.6f,%.6f", p.getLatitude(), p.getLongitude());
                listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(address, null)),
                        CODE_SUCCESS);
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (query == null || query.getLocationName() == null) {
                    listener.onGeocodeSearched(null, CODE_INVALID_PARAMS);
                    return;
                }
                List<GeocodeAddress> found = new ArrayList<>();
                Matcher m = LAT_LNG.matcher(query.getLocationName());
                if (m.matches()) {
                    double lat = Double.parseDouble(m.group(1));
                    double lng = Double.parseDouble(m.group(2));
                    if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
                        found.add(new GeocodeAddress(query.getLocationName().trim(), new LatLonPoint(lat, lng)));
                    }
                }
                listener.onGeocodeSearched(new GeocodeResult(query, found), CODE_SUCCESS);
            }
        });
    }
}
