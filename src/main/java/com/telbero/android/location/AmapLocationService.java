/*
 * Wraps the AMap location client as a lazily created singleton that asks for one high-accuracy fix
 * at a time and reports each result on the default EventBus. getInstance builds the instance and
 * runs initLocation, which creates the client, applies the default options and attaches the
 * listener; startLocation then begins a request. The listener turns each callback into a failure
 * event or a success event, tagging both with the shared mIsManuallyTriggered flag that callers
 * set beforehand. On success, the stored coordinates, city codes and address are read and replaced
 * on a background task before the located city is recorded and events are posted, and both paths
 * stop the client afterward.
 */
package com.telbero.android.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.AMapLocationListener;
import com.welnelin.android.common.utils.AppUtil;
import com.telbero.android.AiQGApplication;
import com.telbero.android.base.LogUtils;
import com.telbero.android.common.LocateUtils;
import com.telbero.android.event.LocationEvent;
import com.telbero.android.event.LocationNotifyEvent;
import com.telbero.android.model.City;
import com.telbero.android.utils.AssertUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.Constants;
import com.telbero.android.utils.PreferenceUtils;

import net.wolfgangwerner.geo.distance.DistanceCalculator;
import net.wolfgangwerner.geo.model.GeoPoint;

import org.greenrobot.eventbus.EventBus;

public class AmapLocationService {

    public static final String TAG = "AmapLocationService";
    public static AmapLocationService mInstance;
    public AMapLocationClient locationClient = null;
    /**
     * Read when a result arrives, not when startLocation is called, so it must be set before the
     * callback fires to be copied into the event.
     */
    public boolean mIsManuallyTriggered;

    /**
     * Synchronized so that concurrent first calls create and initialize only one client.
     */
    public static synchronized AmapLocationService getInstance() {
        if (mInstance == null) {
            mInstance = new AmapLocationService();
            mInstance.initLocation();
        }
        return mInstance;
    }

    /**
     * Fine and coarse permission must both be held; otherwise nothing starts and no event of
     * either kind is posted.
     */
    public void tryDoLocation(Context context) {
        //如果获得精确定位和粗略定位权限，则请求定位
        if (AppUtil.hasPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) && AppUtil.hasPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            AmapLocationService.getInstance().startLocation();
        }
    }

    //初始化定位, 设置参数
    public void initLocation(){
        LogUtils.logDebugWithTag(TAG, "initLocation.");

        //初始化定位
        locationClient = new AMapLocationClient(AiQGApplication.getInstance());
        // Options are applied before the listener and before any startLocation, so the first
        // request already uses them.
        locationClient.setLocationOption(getDefaultOption());
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
    }

    //定义AMLocationListener回调
    public AMapLocationListener locationListener = new AMapLocationListener(){
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Error code 0 means a usable fix; a null result or any other code takes the failure
            // path, although the log message only mentions null.
            if (null != location && location.getErrorCode() == 0) {
                LogUtils.logDebugWithTag(TAG, "onLocationChanged. location = " + location.toString());
                sendLocationSuccessEvent(location, mIsManuallyTriggered);
            } else {
                LogUtils.logDebugWithTag(TAG,"onLocationChanged. location is null.");
                sendLocationFailedEvent(mIsManuallyTriggered);
            }
        }
    };

     //销毁定位
     public void destroyLocation(){
        // Afterwards the field is null, so startLocation needs initLocation to run again first.
        if (null != locationClient){
            locationClient.onDestroy();
            locationClient = null;
            LogUtils.logDebugWithTag(TAG,"destroyLocation.");
        }
    }


    //获取默认的AmapLocation定位选项
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();

        mOption.setLocationMode(AMapLocationMode.Hight_Accuracy);//设置高精度定位
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地址信息
        mOption.setOnceLocation(true);//设置是否单次定位
        mOption.setOnceLocationLatest(true);//设置是否等待wifi刷新
        // A static call, so the protocol is set on the option class as a whole rather than on
        // mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTP);//设置网络协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描

        return mOption;
    }

    //开始定位
    public void startLocation(){
        locationClient.startLocation();
        LogUtils.logDebugWithTag(TAG,"startLocation.");
    }

    private void sendLocationFailedEvent(boolean isManuallyTriggered) {
        LogUtils.logDebugWithTag(TAG,"sendLocationFailedEvent.");
        LocationEvent event = new LocationEvent();
        event.status = LocationEvent.Status.NOT_FOUND;
        event.isManuallyTriggered = isManuallyTriggered;
        event.isForAmap = false;

        EventBus.getDefault().post(event);

        // The client is stopped after the failure is posted, so each start yields at most this one
        // event from the failure path.
        locationClient.stopLocation();
    }

    /**
     * 计算两点间距离,单位公里
     */
    private double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        GeoPoint p1 = new GeoPoint(lat1, lng1);
        GeoPoint p2 = new GeoPoint(lat2, lng2);
        DistanceCalculator c = new DistanceCalculator();
        return c.distanceInKilometres(p1, p2);
    }

    @SuppressLint("StaticFieldLeak")
    private void sendLocationSuccessEvent(
            AMapLocation location,
            boolean isManuallyTriggered) {
        final LocationNotifyEvent notifyEvent = new LocationNotifyEvent();
        notifyEvent.status = LocationEvent.Status.FOUND;
        notifyEvent.isForAmap = false;
        notifyEvent.latitude = location.getLatitude();
        notifyEvent.longitude = location.getLongitude();
        notifyEvent.radius = location.getAccuracy();
        notifyEvent.address = location.getStreet();
        // The street is preferred; the full address is used only when the street is null or empty.
        if (TextUtils.isEmpty(notifyEvent.address)) {
            notifyEvent.address = location.getAddress();
        }
        notifyEvent.city = location.getCity();
        // A null or empty code leaves cityCode at its default. A code that is not a number throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(location.getCityCode())) {
            notifyEvent.cityCode = Integer.parseInt(location.getCityCode());
        }
        notifyEvent.isManuallyTriggered = isManuallyTriggered;

        CommonUtils.executeTask(new AsyncTask<Object, Object, Object>() {

            @Override
            public Object doInBackground(Object... params) {
                // A stored 0.0 means no earlier fix, so a distance is computed only when both
                // stored values are non-zero; on the first fix distanceShiftSinceLast keeps its
                // default.
                double oldLat = PreferenceUtils.getDouble("lat_pref", 0.0);
                double oldLng = PreferenceUtils.getDouble("lng_pref", 0.0);
                if (!AssertUtils.almostEquals(oldLat, 0.0) && !AssertUtils.almostEquals(oldLng, 0.0)) {
                    notifyEvent.distanceShiftSinceLast
                            = distanceBetween(notifyEvent.latitude, notifyEvent.longitude, oldLat, oldLng);
                }
                PreferenceUtils.putDouble("lat_pref", notifyEvent.latitude);
                PreferenceUtils.putDouble("lng_pref", notifyEvent.longitude);
                // The previous new code is read before being overwritten, so it moves into last;
                // e.g. stored new 10 and a current code of 20 leave last 10 and new 20.
                PreferenceUtils.putInt("last_city_code_pref", PreferenceUtils.getInt("new_city_code_pref", 0));
                PreferenceUtils.putInt("new_city_code_pref", notifyEvent.cityCode);
                PreferenceUtils.putString("address_pref", notifyEvent.address);
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                // Runs on the main thread after the preferences above are written, so subscribers
                // can read the updated values.
                LogUtils.logDebugWithTag(TAG,"sendLocationSuccessEvent.");
                // new city object
                City city = new City();
                city.setLat(notifyEvent.latitude);
                city.setLng(notifyEvent.longitude);
                city.setAddress(notifyEvent.address);
                // The name is also set to the street or address, not to the city name.
                city.setName(notifyEvent.address);
                city.setCityName(notifyEvent.city);
                city.setAmapCityCode(notifyEvent.cityCode);
                // set the city object to the located city
                LocateUtils.setLocatedCity(city);
                // send out location event
                EventBus.getDefault().post(notifyEvent);
                // getAndIncrement returns the value before adding one, so every success advances
                // the counter, but the extra LocationEvent is posted only on the success that
                // reads 1.
                if (Constants.counter.getAndIncrement() == 1) {
                    EventBus.getDefault().post(LocationEvent.setData(notifyEvent));
                }
                // Stopping here, after both posts, ends the request once the result has been
                // delivered.
                locationClient.stopLocation();
            }
        });
    }

    public boolean isManuallyTriggered() {
        return mIsManuallyTriggered;
    }

    public void setManuallyTriggered(boolean manuallyTriggered) {
        mIsManuallyTriggered = manuallyTriggered;
    }
}
