/*
 * Wraps AMapLocationClient for one-shot, high-accuracy locating that also asks for address data.
 * startLocate builds a client if none exists, sets the listener, calls onLocateStart and starts.
 * The first callback tears the client down through stopLocate and then reports a MapLocationResult
 * or null. The client field is the only shared state, so the next startLocate builds a fresh
 * client.
 */
package com.welnelin.map.locate;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 单次定位: startLocate 开始定位, 结果(失败时为 null)回调给监听者
 */
public class MapLocationHelper {
    /**
     * 定位 SDK 的 key, 由 MapRouteActivity.initialize 设置
     */
    public static String apiKey;

    public interface OnLocationChangedListener {
        void onLocateStart();

        void onLocateResult(@Nullable MapLocationResult result);
    }

    public AMapLocationClient locationClient;

    public void startLocate(Context context, final OnLocationChangedListener listener) {
        // The application context is used so the client does not keep the caller's activity alive.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context.getApplicationContext());
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Stopping first destroys and nulls the client, so each startLocate delivers one
                // result.
                stopLocate();
                if (listener == null) {
                    return;
                }
                // Only error code 0 counts as success. Any other code, or a null location, reaches
                // the listener as null.
                if (location != null && location.getErrorCode() == 0) {
                    MapLocationResult result = new MapLocationResult(true);
                    result.latitude = location.getLatitude();
                    result.longitude = location.getLongitude();
                    result.cityCode = location.getCityCode();
                    listener.onLocateResult(result);
                } else {
                    listener.onLocateResult(null);
                }
            }
        });
        // onLocateStart fires before startLocation, so the listener sees the start before any
        // result.
        if (listener != null) {
            listener.onLocateStart();
        }
        locationClient.startLocation();
    }

    public void stopLocate() {
        // A second call does nothing, because the field is already null.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
