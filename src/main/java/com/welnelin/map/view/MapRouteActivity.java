/*
 * Shows a map centred on a destination passed as string intent extras, with its title and address,
 * and draws a route to it. onCreate reads the extras and calls initView, which sets up the toolbar
 * and the map and observes three values of ShopMapViewModel: the route result, the bus path info
 * and the current location. searchRouteResult then passes the destination to the view model, and
 * the observers hand what it publishes to the walk, drive or bus drawing methods. The map view's
 * lifecycle calls are forwarded from the activity's own callbacks. Tapping the route text opens
 * MapBottomDialogFragment, and the optional menu item passes the destination to another app
 * through a geo URI.
 */
package com.welnelin.map.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteResult;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.welnelin.map.R;
import com.welnelin.map.locate.MapLocationHelper;
import com.welnelin.map.overlay.BusRouteOverlay;
import com.welnelin.map.overlay.DrivingRouteOverlay;
import com.welnelin.map.overlay.WalkRouteOverlay;
import com.welnelin.map.viewmodel.ShopMapViewModel;
import com.welnelin.map.widget.MapToolbar;

import java.util.HashMap;

import timber.log.Timber;

/**
 * 地图页
 */

public class MapRouteActivity extends AppCompatActivity {

    /**
     * Intent extra keys; initView also reads "lat", "lng", "title" and "address" as literals with
     * the same values. Coordinates are read with getStringExtra and parsed later, so callers must
     * put them as strings.
     */
    public static final String KEY_MAP_LAT = "lat";
    public static final String KEY_MAP_LNG = "lng";
    public static final String KEY_MAP_TITLE = "title";
    public static final String KEY_MAP_ADDRESS = "address";
    public static final String KEY_MAP_SHOW_BACK = "showBack";
    public static final String KEY_MAP_SHOW_MORE = "more";

    /**
     * Assigned in initView and used by every drawing method and by changeCamera, so none of these
     * may run before onCreate.
     */
    public MapView mMapView;
    public AMap aMap;
    public ShopMapViewModel mapViewModel;

    /**
     * Raw coordinate strings kept for the geo URI; moreBtn is the label of the optional menu item.
     */
    public String latitude;
    public String longitude;
    public String moreBtn;

    private void initView(Bundle savedInstanceState) {
        MapToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setInnerText("地图");
        // The item is added with id 1, the only id onToolbarMenuItemClick acts on; with no label
        // there is no item and the geo hand-off cannot be reached.
        if (!TextUtils.isEmpty(moreBtn)) {
            toolbar.setMenuItem(1, moreBtn);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapRouteActivity.this.finish();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any exception from the handler is printed and the click still counts as handled.
                try {
                    return onToolbarMenuItemClick(item, latitude, longitude,
                            getIntent().getStringExtra("title"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                return true;
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The back icon is shown when the key is absent, stored as boolean true, or stored as
            // the string "true". For the string "true", getBoolean returns its default false, so
            // the getString check is the one that matches. With no extras bundle at all, no icon
            // is set.
            if (!bundle.containsKey(KEY_MAP_SHOW_BACK) || bundle.getBoolean(KEY_MAP_SHOW_BACK, false) || "true".equals(bundle.getString(KEY_MAP_SHOW_BACK, "false"))) {
                toolbar.setNavigationIcon(R.drawable.map_ic_arrow_back_black);
            }
        }

        mMapView = findViewById(R.id.route_map);
        // The map view must receive onCreate with the saved state before getMap is called and
        // before the forwarded onResume and onPause.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.getUiSettings().setZoomPosition(1);
        }

        try {
            // parseDouble throws on a missing (null) or non-numeric extra; the error is only
            // logged and the camera keeps its default position.
            LatLng p = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")), Double.parseDouble(getIntent().getStringExtra("lng")));
            changeCamera(p);
        } catch (Exception e) {
            Timber.d("ShopMapActivity param error %s", e.getMessage());
        }


        final TextView tvRoute = findViewById(R.id.tv_show_route);
        tvRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog();
            }
        });
        TextView tvPoi = findViewById(R.id.tv_poi);
        TextView tvAddress = findViewById(R.id.tv_address);

        tvPoi.setText(getIntent().getStringExtra("title"));
        tvAddress.setText(getIntent().getStringExtra("address"));

        mapViewModel = ViewModelProviders.of(this).get(ShopMapViewModel.class);
        // After a non-null result is drawn, the camera moves to the current location if one is
        // known. This replaces the framing set by zoomToRoute with zoom 18 on the user.
        mapViewModel.getRouteResult().observe(this, new Observer<RouteResult>() {
            @Override
            public void onChanged(@Nullable RouteResult result) {
                if (result != null) {
                    tvRoute.setText(R.string.map_go_here);
                    if (result instanceof WalkRouteResult) {
                        onWalkRouteSearched((WalkRouteResult) result);
                    } else if (result instanceof DriveRouteResult) {
                        onDriveRouteSearched((DriveRouteResult) result);
                    }

                    changeCamera(mapViewModel.getLocation().getValue());
                } else {
                    tvRoute.setText(R.string.map_error_result);
                }
            }
        });

        mapViewModel.getBusPathInfo().observe(this, new Observer<HashMap<String, Object>>() {
            @Override
            public void onChanged(@Nullable HashMap<String, Object> s) {
                onBusRouteSearched(s);
            }
        });

        // Every location update recentres the map at zoom 18, on top of any route framing.
        mapViewModel.getLocation().observe(this, new Observer<LatLng>() {
            @Override
            public void onChanged(@Nullable LatLng location) {
                changeCamera(location);
            }
        });

        // The query is sent only after all three observers are attached.
        searchRouteResult();
    }

    /**
     * Stores the key in a static field of MapLocationHelper, so it is shared by every instance of
     * this activity.
     */
    public static void initialize(String apiKey) {
        MapLocationHelper.apiKey = apiKey;
    }

    /**
     * 路线Query
     */
    private void searchRouteResult() {
        // The fragment builds the same parameters, so a query from either one sends identical
        // values.
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("lat", getIntent().getStringExtra("lat"));
        queryParameters.put("lng", getIntent().getStringExtra("lng"));
        queryParameters.put("route_type", String.valueOf(3));
        mapViewModel.setQueryParams(queryParameters);
    }

    private void showBottomSheetDialog() {
        try {
            MapBottomDialogFragment bottomSheetDialogFragment = new MapBottomDialogFragment();
            bottomSheetDialogFragment.show(getSupportFragmentManager(), "MapBottomDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移动地图镜头
     */
    public void changeCamera(LatLng p) {
        if (p != null) {
            // The CameraPosition arguments are target, zoom 18, tilt 0 and bearing 30. The move
            // animates over 500 ms with no callback. A null position does nothing.
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(p, 18, 0, 30)), 500, null);
        }
    }

    /**
     * Expects the keys "BusPath", "StartPos" and "TargetPos". The map is cleared before the null
     * check, so a null value still removes the previous route.
     */
    public void onBusRouteSearched(HashMap<String, Object> busRouteResult) {
        aMap.clear();
        if (busRouteResult == null) {
            return;
        }

        BusRouteOverlay busOverlay = new BusRouteOverlay(this, aMap,
                (BusPath) busRouteResult.get("BusPath"), (LatLonPoint) busRouteResult.get("StartPos"),
                (LatLonPoint) busRouteResult.get("TargetPos"));
        busOverlay.removeFromMap();
        busOverlay.drawBusRoute();
        busOverlay.zoomToRoute();

        // Like the other results, this ends on the current location rather than the route bounds
        // when a location is known.
        changeCamera(mapViewModel.getLocation().getValue());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity_shop);
        // Asks for both location permissions with request code 123 each time the activity is
        // created.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                123);

        latitude = getIntent().getStringExtra(KEY_MAP_LAT);
        longitude = getIntent().getStringExtra(KEY_MAP_LNG);
        moreBtn = getIntent().getStringExtra(KEY_MAP_SHOW_MORE);
        initView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    public void onDriveRouteSearched(DriveRouteResult result) {
        // Clearing comes first, so an empty result leaves a blank map. Only the first path is
        // drawn.
        aMap.clear();
        if (result != null && result.getPaths() != null
                && result.getPaths().size() > 0) {
            DrivePath drivePath = result.getPaths()
                    .get(0);
            if (drivePath == null) {
                return;
            }
            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                    this, aMap, drivePath,
                    result.getStartPos(),
                    result.getTargetPos(), null);
            // Node icons are hidden and the line is drawn in several colours before drawing.
            drivingRouteOverlay.setNodeIconVisibility(false);
            drivingRouteOverlay.setColorfulLine(true);
            drivingRouteOverlay.removeFromMap();
            drivingRouteOverlay.drawDrivingRoute();
            drivingRouteOverlay.zoomToRoute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Depends on mMapView having been set by onCreate.
        mMapView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The result is only forwarded to super; nothing here reacts to a grant or a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view writes its state into the same bundle it gets back through onCreate in
        // initView.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * For item 1, latitude "31.2", longitude "121.5" and title "A B" build
     * "geo:31.2,121.5?q=A%20B", because Uri.encode turns the space into %20. If no app can open
     * it, the exception is printed. The method returns true for every item.
     */
    public boolean onToolbarMenuItemClick(MenuItem item, String latitude, String longitude, String title) {
        if (item.getItemId() == 1) {
            try {
                Uri uri = Uri.parse(String.format("geo:%s,%s?q=%s", latitude,
                        longitude, Uri.encode(title)));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public void onWalkRouteSearched(WalkRouteResult result) {
        // Clears the map first, then draws the first walk path, if any, and frames it.
        aMap.clear();
        if (result != null && result.getPaths() != null
                && result.getPaths().size() > 0) {
            final WalkPath walkPath = result.getPaths()
                    .get(0);
            WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                    this, aMap, walkPath,
                    result.getStartPos(),
                    result.getTargetPos());
            walkRouteOverlay.drawWalkRoute();
            walkRouteOverlay.zoomToRoute();
        }
    }

}
