// Plain stand-in for the AMap location SDK's AMapLocationClient. The real client reads the device's
// GPS, Wi-Fi and cell radios; this one reads its fix from a setting, System properties
// "amap.location.lat" and "amap.location.lng" (degrees), with optional "amap.location.city",
// "amap.location.citycode", "amap.location.adcode" and "amap.location.address". Each startLocation
// delivers one location to the listener on the main thread (the setting does not move, so repeating
// it adds nothing). With no setting it delivers a location carrying error code 13 and no position,
// as a device without GPS, Wi-Fi or cell fix reports.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final int ERROR_NO_FIX = 13;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(readLocation(option.isNeedAddress()));
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private static AMapLocation readLocation(boolean needAddress) {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        String lat = System.getProperty("amap.location.lat");
        String lng = System.getProperty("amap.location.lng");
        try {
            location.setLatitude(Double.parseDouble(lat.trim()));
            location.setLongitude(Double.parseDouble(lng.trim()));
        } catch (RuntimeException e) {
            location.setLatitude(0);
            location.setLongitude(0);
            location.setError(ERROR_NO_FIX, "no location fix: amap.location.lat / amap.location.lng not set");
            return location;
        }
        if (needAddress) {
            location.setCity(System.getProperty("amap.location.city"));
            location.setCityCode(System.getProperty("amap.location.citycode"));
            location.setAdCode(System.getProperty("amap.location.adcode"));
            location.setAddress(System.getProperty("amap.location.address"));
        }
        return location;
    }
}
