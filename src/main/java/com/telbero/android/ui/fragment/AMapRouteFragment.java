/*
 * Shows a walking route on an AMap map, from the device's first location fix to a destination
 * passed in the arguments, and can hand off to installed map apps. Once initMap enables
 * my-location, the map calls activate through LocationSource. The first fix starts a single
 * asynchronous walk route search, and onWalkRouteSearched either draws the route or falls back to
 * a pin at the destination. origin and originAddress are shared state: the first fix, a long
 * press, reverse geocoding or the fallback set them, and the pin, info window and navigation
 * intents read them. A throttled orientation sensor updates bearing, which rotates the location
 * icon on each fix.
 */
package com.telbero.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.model.City;
import com.telbero.android.model.MapProvider;
import com.telbero.android.ui.adapter.NaviOfmAdapter;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.baidu.MapProviderDetector;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import java.net.URISyntaxException;

public class AMapRouteFragment extends BaseFragment
        implements SensorEventListener, AMapLocationListener,
        AMap.InfoWindowAdapter, AMap.OnMapLongClickListener,
        LocationSource, RouteSearch.OnRouteSearchListener {

    private AMap map;
    private MapView mapView;
    private PopupWindow navPopup;
    private RouteSearch routeSearch;
    private GeocodeSearch geocodeSearch;
    private TextView distanceView;

    private OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private SensorManager sensorManager;
    private Sensor compassSensor;
    /**
     * Latest accepted heading in degrees, folded into -180..180 by onSensorChanged. Its negation
     * is applied to the location icon when a fix arrives.
     */
    private float bearing;
    /**
     * Time of the last accepted heading change. onSensorChanged drops events that arrive less than
     * 100 ms after it.
     */
    private long lastSensorTime = 0L;

    /**
     * Start point for the route search, the pin and the navigation intents. It is null until a fix
     * or long press, and equals destination after a failed route search.
     */
    private LatLng origin;
    private LatLng destination;
    private String originAddress;
    private String destinationAddress;
    /**
     * Makes sure only the first fix moves the camera and starts a route search. Later fixes only
     * update the location dot.
     */
    private boolean firstLocation = true;

    /**
     * The arguments must carry the address and coordinate extras, because onViewCreated reads
     * getArguments without a null check.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new AMapRouteFragment ();
        fragment.setArguments (args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate (R.layout.activity_amap, container, false);
        this.mapView = (MapView) view.findViewById (R.id.map);
        this.distanceView = (TextView) view.findViewById (R.id.tv_distance);
        setHasOptionsMenu (true);
        // The MapView must receive the host's lifecycle calls, starting here with the saved state.
        // onResume, onPause, onSaveInstanceState and onDestroy forward the rest.
        mapView.onCreate (savedInstanceState);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu item and the navigation popup are created together and only when at least one
        // map app is installed, so navPopup exists whenever this item can be chosen.
        if (MapProviderDetector.getInstalledMapProviders (getActivity ()).size () > 0) {
            inflater.inflate (R.menu.item_description, menu);
            final MenuItem naviItem = menu.findItem (R.id.action_sweeten);
            naviItem.setTitle (getString (R.string.action_other_navi_options));
            createNaviPopup ();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId ()) {
            case android.R.id.home:
                getActivity ().onBackPressed ();
                break;
            case R.id.action_sweeten:
                showNaviPopup ();
                UmengEventWrapper.onOtherNaviOptions (getActivity());
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated (view, savedInstanceState);
        Bundle args = getArguments ();
        this.destinationAddress = args.getString ("com.telbero.android.EXTRA_ADDRESS");
        // Missing coordinates default to 0, and the route search would then target latitude 0,
        // longitude 0.
        this.destination = new LatLng (args.getDouble ("com.telbero.android.EXTRA_LATITUDE", 0),
                args.getDouble ("com.telbero.android.EXTRA_LONGITUDE", 0));
        this.routeSearch = new RouteSearch (getActivity ());
        this.routeSearch.setRouteSearchListener (this);
        this.geocodeSearch = new GeocodeSearch (getActivity ());
        this.geocodeSearch.setOnGeocodeSearchListener (new GeocodeSearch.OnGeocodeSearchListener () {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int errorCode) {
                // Reverse geocoding answers asynchronously and may arrive after the activity is
                // finishing; the pin is then not redrawn.
                if (getActivity () == null || getActivity ().isFinishing ()) {
                    return;
                }
                // 1000 is the same success code checked for route results. On success, the pin
                // placed by onMapLongClick is redrawn with the found address in place of the
                // loading text.
                if (errorCode == 1000 && regeocodeResult != null
                        && regeocodeResult.getRegeocodeAddress () != null) {
                    originAddress = regeocodeResult.getRegeocodeAddress ().getFormatAddress ();
                    showDestinationMarker ();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int errorCode) {
            }
        });
        getActivity ().setTitle (getString (R.string.shop_location_on_map));
        showProgressDialog (R.string.route_planning);
        sensorManager = (SensorManager) getActivity ().getSystemService (Context.SENSOR_SERVICE);
        // TYPE_ORIENTATION delivers the azimuth in degrees in values[0], which is what
        // onSensorChanged reads.
        compassSensor = sensorManager.getDefaultSensor (Sensor.TYPE_ORIENTATION);
        // Enabling my-location in initMap leads the map to call activate, which starts location
        // updates.
        initMap ();
    }

    @Override
    public void onResume() {
        super.onResume ();
        mapView.onResume ();
        sensorManager.registerListener (
                this, compassSensor, SensorManager.SENSOR_DELAY_FASTEST);
        // onPause drops the client but keeps the listener, so resuming restarts location updates
        // with that same listener. Before the map has first activated, the listener is null and
        // nothing starts.
        if (locationClient == null && locationChangedListener != null) {
            activate (locationChangedListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause ();
        mapView.onPause ();
        // deactivate clears the listener and stops both location and sensor updates. Saving and
        // restoring the listener around it lets onResume call activate again.
        OnLocationChangedListener listener = locationChangedListener;
        deactivate ();
        locationChangedListener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState (outState);
        mapView.onSaveInstanceState (outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy ();
        mapView.onDestroy ();
    }

    /**
     * Only walk routes are requested in this fragment, so drive and bus results are left
     * unhandled.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(final WalkRouteResult walkRouteResult, int errorCode) {
        delayedDismissAndPost (new Runnable () {
            @Override
            public void run() {

            }
        });

        // The result arrives asynchronously; if the activity is gone, the map is not touched.
        if (getActivity () == null || getActivity ().isFinishing ()) {
            return;
        }

        // Only code 1000 (the search SDK's success) with at least one path draws a route. Code 27
        // shows a network error. Every other failure falls back to showing the destination pin.
        if (errorCode == 1000) {
            if (walkRouteResult != null &&
                    walkRouteResult.getPaths () != null &&
                    walkRouteResult.getPaths ().size () > 0) {
                // Only the first returned path is measured and drawn.
                WalkPath path = walkRouteResult.getPaths ().get (0);
                distanceView.setVisibility (View.VISIBLE);
                distanceView.setText (FormatterUtils.formatDistance (path.getDistance ()));
                // Clearing first removes the pin and any earlier route before the overlay adds its
                // own line and markers.
                map.clear ();
                WalkRouteOverlay walkOverlay = new WalkRouteOverlay (
                        getActivity (),
                        map, path, walkRouteResult.getStartPos (), walkRouteResult.getTargetPos ());
                walkOverlay.setNodeIconVisibility (false);
                walkOverlay.removeFromMap ();
                walkOverlay.addToMap ();
                // zoomToSpan frames the whole route, but setupMyLocation then sets zoom level 15
                // with moveCamera.
                walkOverlay.zoomToSpan ();

                setupMyLocation ();
            } else {
                ToastUtils.show (R.string.no_result_route);
                // With no path, origin falls back to the destination, so the pin marks the
                // destination with its address.
                resetToDestination ();
            }
        } else if (errorCode == 27) {
            ToastUtils.show (R.string.error_network);
            resetToDestination ();
        } else {
            ToastUtils.show (R.string.no_result_route);
            resetToDestination ();
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Every marker's info window shows originAddress, whatever marker is passed in. The pin
        // added by showDestinationMarker calls showInfoWindow, so this text appears at once.
        if (getActivity () == null) {
            return null;
        }
        LayoutInflater layoutInflater = getActivity ().getLayoutInflater ();
        View view = layoutInflater.inflate (R.layout.location_popup, null);
        TextView locationView = (TextView) view.findViewById (R.id.addr);
        locationView.setText (this.originAddress);

        return view;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // The pin is drawn at once with the loading text. onRegeocodeSearched later replaces
        // originAddress and redraws the pin if the lookup succeeds.
        originAddress = getString(R.string.map_address_loading);
        // The pressed point becomes both the pin position and the start used by the navigation
        // intents.
        origin = latLng;

        // The reverse geocode searches around the pressed point with radius 200, in AMap
        // coordinates.
        RegeocodeQuery query = new RegeocodeQuery (
                new LatLonPoint(latLng.latitude, latLng.longitude),
                200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn (query);

        showDestinationMarker ();
        UmengEventWrapper.onMapLongClick (getActivity ());
    }


    @Override
    public View getInfoContents(Marker marker) {
        // Because getInfoWindow returns a view, that custom view serves as the whole info window
        // and these contents are not used.
        return null;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Called by the map when my-location is enabled and by onResume. If a client is already
        // running it is kept, and only the listener is replaced.
        locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getActivity ());
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // Updates continue until deactivate, and each fix arrives in onLocationChanged.
            locationClient.startLocation ();
        }
    }

    @Override
    public void deactivate() {
        // The compass listener is also unregistered here; onResume registers it again.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation ();
            // The client is destroyed and set to null, so the next activate builds a new one.
            locationClient.onDestroy ();
            locationClient = null;
        }
        sensorManager.unregisterListener (this, compassSensor);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // The latest heading is applied only here, so the icon's rotation changes only when a new
        // fix arrives, not on each sensor event.
        if (locationChangedListener != null && amapLocation != null) {
            locationChangedListener.onLocationChanged (amapLocation);
            map.setMyLocationRotateAngle (-bearing);
        }

        // The first fix becomes the route start and its address the pin text. One walk route
        // search is then sent, answered in onWalkRouteSearched.
        if (firstLocation && amapLocation != null) {
            origin = new LatLng (amapLocation.getLatitude (), amapLocation.getLongitude ());
            map.animateCamera (CameraUpdateFactory.newLatLngZoom (origin, 15));
            originAddress = amapLocation.getAddress ();
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo (
                    new LatLonPoint(origin.latitude, origin.longitude),
                    new LatLonPoint(destination.latitude, destination.longitude));
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery (
                    fromAndTo, RouteSearch.WALK_DEFAULT);
            routeSearch.calculateWalkRouteAsyn (query);
            firstLocation = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Events within 100 ms of the last accepted heading are dropped before any work is done.
        if (System.currentTimeMillis () - lastSensorTime < 100L) {
            return;
        }
        if (sensorEvent.sensor.getType () == Sensor.TYPE_ORIENTATION) {
            // Java's % keeps the sign of the left operand, so the sum lands in -360..360 before
            // being folded into -180..180. For example, a reading of 350 with an offset of 0 stays
            // 350 and then folds to -10.
            float bearingDeg = (sensorEvent.values[0] + PhoneUtils.getOrientationOffset (getActivity ())) % 360;
            if (bearingDeg > 180) {
                bearingDeg -= 360;
            } else if (bearingDeg < -180) {
                bearingDeg += 360;
            }
            // Changes under 5 degrees are ignored and do not restart the 100 ms window. From a
            // bearing of 10, a reading of 13 is dropped and 16 is kept.
            if (Math.abs (bearing - bearingDeg) < 5) {
                return;
            }
            bearing = bearingDeg;
            lastSensorTime = System.currentTimeMillis ();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    private void initMap() {
        // The null check means listeners and UI settings are applied only once, even if initMap
        // runs again.
        if (map == null) {
            map = mapView.getMap ();
            map.setInfoWindowAdapter (this);
            map.setOnMapLongClickListener (this);
            map.getUiSettings ().setScaleControlsEnabled (true);
            map.getUiSettings ().setZoomControlsEnabled (false);
            map.getUiSettings ().setRotateGesturesEnabled (false);
            map.getUiSettings ().setTiltGesturesEnabled (false);
            // With this fragment as the LocationSource, enabling my-location makes the map call
            // activate, which starts the location client.
            map.setLocationSource (this);
            map.getUiSettings ().setMyLocationButtonEnabled (true);
            map.setMyLocationEnabled (true);
        }
    }

    private void setupMyLocation() {
        // Replaces the default location look with a custom icon, a blue outline of width 5 and a
        // faint fill with alpha 15.
        MyLocationStyle style = new MyLocationStyle ();
        style.myLocationIcon (BitmapDescriptorFactory.fromResource (R.drawable.location_marker));
        style.strokeColor (getResources ().getColor (R.color.map_blue));
        style.strokeWidth (5);
        style.radiusFillColor (Color.argb (15, 37, 132, 241));
        map.setMyLocationStyle (style);
        map.setMyLocationType (AMap.LOCATION_TYPE_LOCATE);
        map.moveCamera (CameraUpdateFactory.zoomTo (15));
    }

    private void resetToDestination() {
        // After a failed search, the pin, its text and any later navigation intents all use the
        // destination as the start.
        origin = destination;
        originAddress = destinationAddress;
        showDestinationMarker ();
        map.animateCamera (CameraUpdateFactory.newLatLngZoom (origin, 15));
    }

    private void showDestinationMarker() {
        // Clearing removes any route overlay and earlier pin, so one pin remains at origin, and
        // its info window opens immediately.
        map.clear ();
        MarkerOptions optionDestination = new MarkerOptions ();
        optionDestination.position (origin);
        optionDestination.icon (BitmapDescriptorFactory.fromResource (R.drawable.map_pin));
        optionDestination.title (originAddress);
        optionDestination.period (50);
        optionDestination.setFlat (true);
        map.addMarker (optionDestination).showInfoWindow ();
    }

    private void showNaviPopup() {
        View parent = getActivity ().findViewById (R.id.action_sweeten);
        Rect frame = new Rect ();
        getActivity ().getWindow ().getDecorView ().getWindowVisibleDisplayFrame (frame);
        // frame.top is the space above the visible window area, usually the status bar. The popup
        // is placed right-aligned, one action bar height below it.
        int top = frame.top;
        navPopup.showAtLocation (parent, Gravity.TOP | Gravity.RIGHT,
                0, top + getActivity ().getResources ().getDimensionPixelSize(R.dimen.abc_action_bar_default_height));
    }

    private void createNaviPopup() {
        View mPopupView = LayoutInflater.from(getActivity ()).inflate (R.layout.navi_ofm, null);
        ListView naviListView = (ListView) mPopupView.findViewById (R.id.navi_list_view);
        NaviOfmAdapter naviOfmAdapter = new NaviOfmAdapter(getActivity ());
        naviListView.setAdapter (naviOfmAdapter);
        naviListView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                navPopup.dismiss ();
                Intent intent;
                // With no fix and no long press, origin falls back to the app's current city, or
                // 0,0 when none is set. The value stays for later selections.
                if (origin == null) {
                    City city = AiQGApplication.getInstance ().getCity ();
                    origin = new LatLng(
                        city != null ? city.lat : 0,
                        city != null ? city.lng : 0);
                }
                MapProvider mapProvider = (MapProvider) parent.getItemAtPosition (position);
                if (mapProvider.equals (MapProvider.BAIDU_MAP)) {
                    UmengEventWrapper.onNaviProviderSelected (getActivity (), "百度");
                    // If the URI fails to parse, this plain intent remains, so startActivity gets
                    // an ACTION_VIEW intent with no data.
                    intent = new Intent(Intent.ACTION_VIEW);
                    try {
                        intent = Intent.parseUri(buildBaiduUri(
                                destination.latitude, destination.longitude, destinationAddress),
                                0);
                    } catch (URISyntaxException e) {
                        ThrowableExtension.printStackTrace (e);
                    }
                    startActivity(intent);
                } else if (mapProvider.equals (MapProvider.AUTONAVI_MAP)) {
                    UmengEventWrapper.onNaviProviderSelected (getActivity (), "高得");
                    intent = new Intent(Intent.ACTION_VIEW);
                    // Start and end names are URI-encoded, and left empty when null. Coordinates
                    // are appended as Java prints doubles.
                    StringBuilder sb = new StringBuilder("androidamap://route?");
                    sb.append("sourceApplication=telbero")
                      .append("&slat=").append(origin.latitude)
                      .append("&slon=").append(origin.longitude)
                      .append("&sname=").append(originAddress != null ? Uri.encode(originAddress) : "")

                      .append("&dlat=").append(destination.latitude)
                      .append("&dlon=").append(destination.longitude)
                      .append("&dname=").append(destinationAddress != null ? Uri.encode(destinationAddress) : "")

                      .append("&dev=").append(0)
                      .append("&m=0")
                      .append("&t=4");
                    intent.setData(Uri.parse(sb.toString()));
                    // setPackage limits the intent to that one app package.
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                } else if (mapProvider.equals (MapProvider.TENCENT_MAP)) {
                    UmengEventWrapper.onNaviProviderSelected (getActivity (), "腾讯");

                    intent = new Intent(Intent.ACTION_VIEW);
                    // geo URI with the destination only, in the form
                    // latitude,longitude?q=latitude,longitude(label).
                    StringBuilder sb = new StringBuilder("geo:");
                    // Only the destination is sent in this branch. For a destination of 31.2,
                    // 121.5 named A, this builds geo:31.2,121.5?q=31.2,121.5(A).
                    sb.append(destination.latitude).append(",")
                      .append(destination.longitude).append("?q=")
                      .append(destination.latitude).append(",")
                      .append(destination.longitude)
                      .append("(").append(destinationAddress != null ? Uri.encode(destinationAddress) : "").append(")");
                    intent.setData(Uri.parse(sb.toString()));
                    intent.setPackage("com.tencent.map");

                    startActivity(intent);
                }
            }
        });
        int mWidth = getActivity ().getWindowManager().getDefaultDisplay().getWidth();
        // The popup is half the screen width wide and focusable, so it receives the key events
        // that the key listener below handles.
        navPopup = new PopupWindow(mPopupView, mWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        navPopup.setTouchable(true);
        navPopup.setOutsideTouchable(true);
        // A non-null background drawable, even one without a bitmap, lets touches outside the
        // popup dismiss it.
        navPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        navPopup.getContentView().setFocusableInTouchMode(true);
        navPopup.getContentView().setOnKeyListener (new View.OnKeyListener () {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first ACTION_DOWN of the menu key closes the popup; repeats and other
                // keys pass through.
                if (keyCode == KeyEvent.KEYCODE_MENU
                        && event.getRepeatCount() == 0
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    navPopup.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private String buildBaiduUri(double latitude, double longitude, String destinationAddress) {
        StringBuffer sb = new StringBuffer("intent://map/direction?");
        if (origin != null) {
            sb.append("origin=").append(origin.latitude).append(',').append(origin.longitude).append("&");
        }

        sb.append("destination=")
                .append(latitude).append(',').append(longitude)
                .append("&mode=walking" +
                        "&coord_type=gcj02" +
                        "&src=样例科技|爱抢购");
        // This #Intent;...;end suffix is the form Intent.parseUri turns into an intent with the
        // bdapp scheme and the target package set.
        sb.append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

        Log.e ("TAG", "sb: " + sb.toString ());
        return sb.toString();
    }
}
