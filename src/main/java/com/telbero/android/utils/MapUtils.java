/*
 * Opens the map route screen for a store, passing its coordinates, name and address as intent
 * extras. navigateWithPermission may first ask for location permission; openMap builds and starts
 * the intent.
 */
package com.telbero.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telbero.android.ui.AMapRouteActivity;
import com.welnelin.map.view.MapRouteActivity;

/**
 * 打开门店的地图路线页(AMapRouteActivity): 显示门店位置, 规划从当前位置到门店的路线,
 * 右上角"导航"可以换用手机上的地图应用。坐标是字符串形式的经纬度。
 */
public class MapUtils {

    /**
     * The request code that the calling activity's onRequestPermissionsResult receives for this
     * permission request.
     */
    public static final int REQUEST_CODE_LOCATION = 0x71;

    /**
     * 缺少定位权限时先向用户申请(路线的起点是当前位置), 然后打开地图页。
     */
    public static void navigateWithPermission(Context context, String name, String address, String lng, String lat) {
        // Only an Activity can ask for a permission, so other contexts go straight to the map.
        // Only fine location is checked, but both location permissions are requested.
        if (context instanceof Activity
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_LOCATION);
        }
        // requestPermissions returns at once, so the map screen opens without waiting for the
        // user's answer.
        openMap(context, name, address, lng, lat);
    }

    public static void openMap(Context context, String name, String address, String lng, String lat) {
        Intent intent = new Intent(context, AMapRouteActivity.class);
        intent.putExtra(MapRouteActivity.KEY_MAP_LAT, lat);
        intent.putExtra(MapRouteActivity.KEY_MAP_LNG, lng);
        intent.putExtra(MapRouteActivity.KEY_MAP_TITLE, name);
        intent.putExtra(MapRouteActivity.KEY_MAP_ADDRESS, address);
        intent.putExtra(MapRouteActivity.KEY_MAP_SHOW_MORE, "导航");
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
