/*
 * A map screen with two modes, chosen by the boolean argument "tagIsFromInfo". In pick mode the
 * user moves one marker by address search (geocoding), long-press (reverse geocoding), business
 * zone, address book or a LocationEvent, then either returns the point to the calling activity or
 * saves it to the address book. In shop mode the shop from the arguments is the destination: a
 * LocationEvent starts a walking route search, the first path is drawn, and on failure the shop
 * marker is shown instead; a menu popup hands the shop off to an installed map app. markerLatLng
 * and markerAddress are the shared state that showMarker, the info window, confirmLocation and
 * doSaveAddress all read, so each input path sets both before redrawing. MapView lifecycle calls
 * are forwarded from the fragment's own.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.api.AddressBookSaveRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.event.LocationEvent;
import com.telbero.android.location.AmapLocationService;
import com.telbero.android.model.Address;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.MapProvider;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.adapter.NaviOfmAdapter;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.baidu.MapProviderDetector;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图搜索、路线规划页面
 */
public class AMapFragment extends BaseFragment
        implements
        AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener,
        AMap.OnMapLongClickListener,
        GeocodeSearch.OnGeocodeSearchListener,
        RouteSearch.OnRouteSearchListener,
        AddressBookFragment.OnAddressSelected,
        BusinessZoneFragment.OnZoneSelected {

    /**
     * 地址搜索组件
     */
    private GeocodeSearch geocodeSearch;
    /**
     * 路线搜索组件
     */
    private RouteSearch routeSearch;
    /**
     * 地图实例
     */
    private AMap aMap;
    /**
     * 地图当前地址信息
     */
    private String markerAddress;
    /**
     * 地图位置经纬度
     */
    private LatLng markerLatLng;

    /**
     * Filled only in shop mode from the arguments; used as the route destination, as the fallback
     * marker and in every navigation hand-off URI.
     */
    private String shopAddress;
    private LatLng shopLatLng;

    /**
     * 是否从商品详情页过来
     */
    private boolean fromInfo;

    /**
     * 导航 Popup
     */
    private PopupWindow naviPopup;

    private List<MapProvider> mapProviders;

    /**
     * Exists only in shop mode when at least one map provider is installed.
     */
    private MenuItem naviMenuItem;

    /**
     * Assigned by the generated view binder during ButterKnife.bind in onCreateView, so they are
     * null before that call.
     */
    @Bind(R.id.action_layout) LinearLayout layoutAction;
    @Bind(R.id.map) MapView mapView;

    private RequestManager requestManager;

    /**
     * 搜索组件
     */
    private SearchView searchView;

    /**
     * ButterKnife.bind must run before mapView is touched, and mapView.onCreate must receive the
     * saved state before getMap is used in initMap.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_amap, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        mapView.onCreate(savedInstanceState);
        return view;
    }

    /**
     * The menu depends on the mode: shop mode adds a navigation item only if installed map
     * providers exist, otherwise no item is added; pick mode adds the search item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        fromInfo = getArguments().getBoolean("tagIsFromInfo", false);
        if (fromInfo) {
            List<MapProvider> mapProviders = MapProviderDetector.getInstalledMapProviders(getActivity());
            if (mapProviders.size() > 0) {
                inflater.inflate(R.menu.item_description, menu);
                // The item id reused here is the one onOptionsItemSelected matches to open the
                // navigation popup, so its title is replaced to fit this use.
                naviMenuItem = menu.findItem(R.id.action_sweeten);
                naviMenuItem.setTitle(getString(R.string.action_other_navi_options));
                initNaviPopup();
            }
        } else {
            inflater.inflate(R.menu.search, menu);
            MenuItem searchItem = menu.findItem(R.id.action_search);
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            initSearchView();
        }
    }

    /**
     * Home goes back; the navigation item opens the popup and logs an analytics event. The
     * superclass result is always returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home :
                getActivity().onBackPressed();
                break;
            case R.id.action_sweeten :
                showNaviPopup();
                UmengEventWrapper.onOtherNaviOptions(getActivity());
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Submitting geocodes the text within the current city's code; the answer arrives
     * asynchronously in onGeocodeSearched. geocodeSearch exists only in pick mode, which is also
     * the only mode that has this search view.
     */
    private void initSearchView() {
        searchView.setQueryHint(getString(R.string.map_search_hint));
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty query only repeats the hint as a toast and sends no request. Returning
                // true marks the submit as handled either way.
                if (TextUtils.isEmpty(query)) {
                    ToastUtils.show(R.string.map_search_hint);
                } else {
                    ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    GeocodeQuery geocodeQuery = new GeocodeQuery(query, String.valueOf(AiQGApplication.getInstance().getCity().amapCityCode));
                    geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
                    UmengEventWrapper.onMapSearch(getActivity(), query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling; no
                // search runs while typing.
                return false;
            }
        });
    }

    /**
     * Places the popup at the top-right just under the action bar: the y offset is the status bar
     * height (top of the visible frame) plus the action bar height, e.g. 48 + 112 = 160 px.
     * naviPopup is created with the menu item, so it exists whenever this item can be tapped.
     */
    private void showNaviPopup() {
        View rightView = getActivity().findViewById(R.id.action_sweeten);
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        naviPopup.showAtLocation(rightView, Gravity.TOP | Gravity.RIGHT, 0,
                statusBarHeight + ((AppCompatActivity) getActivity()).getSupportActionBar().getHeight());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestManager = RequestManager.getInstance();
        Bundle extras = getArguments();
        fromInfo = extras.getBoolean("tagIsFromInfo", false);
        if (fromInfo) {
            getActivity().setTitle(getString(R.string.shop_location_on_map));
            mapProviders = MapProviderDetector.getInstalledMapProviders(getActivity());
            layoutAction.setVisibility(View.GONE);

            // The route search is created only in shop mode; pick mode never plans routes.
            routeSearch = new RouteSearch(getActivity());
            routeSearch.setRouteSearchListener(this);

            showProgressDialog(R.string.route_planning);

            // Missing coordinate extras default to 0,0.
            shopLatLng = new LatLng(
                    extras.getDouble("com.telbero.android.EXTRA_LATITUDE", 0),
                    extras.getDouble("com.telbero.android.EXTRA_LONGITUDE", 0));
            shopAddress = extras.getString("com.telbero.android.EXTRA_ADDRESS");
            // The Button parameter is not read by locateMe, so null is passed; onEvent later plans
            // the walk route when a LocationEvent arrives.
            locateMe(null);
        } else {
            getActivity().setTitle(getString(R.string.title_activity_select_location));
            markerLatLng = new LatLng(
                    extras.getDouble("com.telbero.android.EXTRA_LATITUDE", 0),
                    extras.getDouble("com.telbero.android.EXTRA_LONGITUDE", 0));
            markerAddress = extras.getString("com.telbero.android.EXTRA_ADDRESS");
        }
        // Runs after the marker fields are set because in pick mode initMap draws and centres on
        // them at once.
        initMap();
    }

    /**
     * The null check makes setup run once per fragment instance even if the view is created again.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnInfoWindowClickListener(this);
            aMap.setOnMapLoadedListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            // Long-press, geocoding and the initial marker are pick-mode only; shop mode leaves
            // the map empty until a route or fallback marker is drawn.
            if (!fromInfo) {
                aMap.setOnMapLongClickListener(this);
                geocodeSearch = new GeocodeSearch(getActivity());
                geocodeSearch.setOnGeocodeSearchListener(this);
                showMarker();
                moveCameraToMarker();
            }
        }
    }

    /**
     * clear removes every overlay, including a drawn route, so the map shows one marker at most.
     * showInfoWindow makes the SDK call getInfoWindow, which shows markerAddress rather than the
     * title.
     */
    private void showMarker() {
        aMap.clear();
        MarkerOptions markerOpt = new MarkerOptions();
        markerOpt.position(markerLatLng);
        markerOpt.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
        markerOpt.title(markerAddress);
        Marker marker = aMap.addMarker(markerOpt);
        marker.showInfoWindow();
    }

    private void moveCameraToMarker() {
        // Zoom 15 is used for every move to the marker.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerLatLng, 15));
    }

    /**
     * Builds the provider list popup. Each item is a MapProvider; tapping one dismisses the popup
     * and starts an external app for the shop position.
     */
    private void initNaviPopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.navi_ofm, null);
        ListView listView = (ListView) contentView.findViewById(R.id.navi_list_view);
        listView.setAdapter(new NaviOfmAdapter(getActivity()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                naviPopup.dismiss();
                MapProvider mapProvider = (MapProvider) parent.getItemAtPosition(position);
                if (mapProvider.equals(MapProvider.BAIDU_MAP)) {
                    UmengEventWrapper.onNaviProviderSelected(getActivity(), "百度");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    try {
                        // The URI string carries its own Intent parameters (scheme and package),
                        // so it is turned into an Intent with parseUri rather than set as data.
                        intent = Intent.parseUri(buildBaiduNaviUri(
                                shopLatLng.latitude,
                                shopLatLng.longitude,
                                shopAddress
                        ), 0);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                } else if (mapProvider.equals(MapProvider.AUTONAVI_MAP)) {
                    UmengEventWrapper.onNaviProviderSelected(getActivity(), "高得");
                    Intent intent = new Intent();
                    // Only the address is URL-encoded; coordinates are appended in Java's default
                    // double format, e.g. lat=31.2&lon=121.5.
                    intent.setData(Uri.parse(
                            "androidamap://viewMap?sourceApplication=telbero&poiname="
                                    + Uri.encode(shopAddress)
                                    +"&lat=" + shopLatLng.latitude
                                    + "&lon=" + shopLatLng.longitude
                                    + "&dev=0"
                    ));
                    startActivity(intent);
                } else if (mapProvider.equals(MapProvider.TENCENT_MAP)) {
                    UmengEventWrapper.onNaviProviderSelected(getActivity(), "腾讯");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // A geo URI with a labelled query point; setPackage sends it to that one app
                    // package instead of showing a chooser.
                    intent.setData(Uri.parse("geo:" + shopLatLng.latitude + "," +
                                                      shopLatLng.longitude + "?q="
                                                      + shopLatLng.latitude + "," + shopLatLng.longitude
                                                      + "(" + Uri.encode(shopAddress) + ")"));
                    intent.setPackage("com.tencent.map");
                    startActivity(intent);
                }
            }
        });
        WindowManager wm = getActivity().getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // Half the screen width, wrap-content height; focusable is true so the content view can
        // receive the key events handled below.
        naviPopup = new PopupWindow(contentView, screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        naviPopup.setTouchable(true);
        naviPopup.setOutsideTouchable(true);
        // A non-null background drawable, even an empty one, lets outside touches dismiss the
        // popup on older platform versions.
        naviPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        naviPopup.getContentView().setFocusableInTouchMode(true);
        naviPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first down event of the menu key closes the popup; repeats, up events
                // and other keys are passed on by returning false.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (event.getRepeatCount() == 0
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        naviPopup.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private String buildBaiduNaviUri(double latitude, double longitude, String addressName) {
        StringBuffer stringBuffer = new StringBuffer("intent://map/marker?location=")
                .append(latitude)
                .append(',').append(longitude)
                .append("&title=商户位置&content=" + Uri.encode(addressName))
                .append("&src=示例科技|爱抢购#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        return stringBuffer.toString();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * AMap's MapView needs pause, resume, save and destroy forwarded from the host so the map's
     * rendering follows the fragment lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Only walking queries are issued, so the bus and drive callbacks have nothing to handle.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        //not to implement
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        //not to implement
    }

    /**
     * The empty runnable means only the helper's own work runs here before the result is handled.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        delayedDismissAndPost(new Runnable() {
            @Override
            public void run() {
            }
        });

        // 0 成功，27 网络错误
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                // Only the first returned path is drawn; clear first drops any marker so just the
                // route overlay remains.
                WalkPath walkPath = result.getPaths().get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                        getActivity(), aMap, walkPath,
                        result.getStartPos(),
                        result.getTargetPos());
                walkRouteOverlay.setNodeIconVisibility(false);
                walkRouteOverlay.removeFromMap();
                walkRouteOverlay.addToMap();
                // Moves the camera so the whole route, start to target, fits on screen.
                walkRouteOverlay.zoomToSpan();
            } else {
                showToast(R.string.no_result_route);
                restoreShopLocation();
            }
        } else if (rCode == 27) {
            showToast(R.string.error_network);
            restoreShopLocation();
        } else {
            showToast(R.string.no_result_route);
            restoreShopLocation();
        }
    }

    /**
     * Overwrites the marker fields, which onEvent set to the user's location, so the marker and
     * its info window show the shop instead.
     */
    private void restoreShopLocation() {
        markerLatLng = shopLatLng;
        markerAddress = shopAddress;
        showMarker();
        moveCameraToMarker();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public void onMapLoaded() {
        // 地图加载完毕时
    }

    /**
     * Supplies the entire info window for every marker, reading markerAddress rather than the
     * marker's title. Returns null when the fragment is detached.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = null;
        if (getActivity() != null) {
            infoWindow = getActivity().getLayoutInflater().inflate(R.layout.location_popup, null);
            TextView addr = (TextView) infoWindow.findViewById(R.id.addr);
            addr.setText(markerAddress);
            // Hiding the confirm button in shop mode makes confirmLocation reachable only in pick
            // mode.
            if (fromInfo) {
                infoWindow.findViewById(R.id.go_to_addr_btn).setVisibility(View.GONE);
            }
            infoWindow.findViewById(R.id.go_to_addr_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmLocation();
                }
            });
        }
        return infoWindow;
    }

    /**
     * Does nothing while markerAddress still holds the loading placeholder from onMapLongClick.
     * Otherwise it returns the point under the same extra keys the screen was opened with and
     * closes the screen.
     */
    private void confirmLocation() {
        if (!getResources().getString(R.string.map_address_loading).equals(markerAddress)) {
            Intent intent = new Intent();
            intent.putExtra("com.telbero.android.EXTRA_LONGITUDE", markerLatLng.longitude);
            intent.putExtra("com.telbero.android.EXTRA_LATITUDE", markerLatLng.latitude);
            intent.putExtra("com.telbero.android.EXTRA_ADDRESS", markerAddress);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().onBackPressed();
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Unused because getInfoWindow already supplies the full window.
        return null;
    }

    /**
     * The marker moves at once with the loading placeholder, then the reverse geocode (200 m
     * radius, "autonavi" coordinate type) replaces the text in onRegeocodeSearched.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        markerAddress = getString(R.string.map_address_loading);
        markerLatLng = latLng;

        RegeocodeQuery query = new RegeocodeQuery(
                new LatLonPoint(latLng.latitude, latLng.longitude),
                200,
                "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
        showMarker();
        UmengEventWrapper.onMapLongClick(getActivity());
    }

    /**
     * On any failure markerAddress keeps the loading placeholder, so confirmLocation keeps
     * ignoring taps until another point is chosen.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int errorCode) {
        // 0 成功，27 网络错误，32 key 错误
        if (errorCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                markerAddress = result.getRegeocodeAddress().getFormatAddress();
                showMarker();
            } else {
                showToast(R.string.no_result);
            }
        } else if (errorCode == 27) {
            showToast(R.string.error_network);
        } else if (errorCode == 32) {
            showToast(R.string.error_key);
        } else {
            showToast(R.string.error_other);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int errorCode) {
        // 0 成功，27 网络错误，32 key 错误
        if (errorCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {

                // Only the first match is used; the camera then moves to it.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                markerLatLng = new LatLng(
                        address.getLatLonPoint().getLatitude(),
                        address.getLatLonPoint().getLongitude());
                markerAddress = address.getFormatAddress();
                showMarker();
                moveCameraToMarker();
            } else {
                // The stored city is read as JSON and its "name" taken; if it does not parse, the
                // raw string is used as the name, e.g. {"name":"X"} gives X. An empty result falls
                // back to the generic message.
                String rawCity = PreferenceUtils.getString("city", "");
                String cityName = rawCity;
                try {
                    cityName = new JSONObject(rawCity).getString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(cityName)) {
                    showToast(getString(R.string.no_result_city, cityName));
                } else {
                    showToast(R.string.no_result);
                }
            }
        } else if (errorCode == 27) {
            showToast(R.string.error_network);
        } else if (errorCode == 32) {
            showToast(R.string.error_key);
        } else {
            showToast(R.string.error_other);
        }
    }

    /**
     * Starts the location service; the fragment's own handling of a location is in onEvent. The
     * Button parameter is unused, so null is allowed.
     */
    @OnClick(R.id.locate_btn)
    public void locateMe(Button button) {
        Intent intent = new Intent(getActivity(), AmapLocationService.class);
        getActivity().startService(intent);
    }

    private void showToast(int id) {
        ToastUtils.show(id);
    }

    private void showToast(String message) {
        ToastUtils.show(message);
    }

    /**
     * Opens the zone picker as a dialog; the chosen zone comes back through onZoneSelected.
     */
    @OnClick(R.id.business_area_btn)
    void openBusinessZone() {
        BusinessZoneFragment businessZoneFragment = BusinessZoneFragment.newInstance();
        businessZoneFragment.setOnZoneSelectedListener(this);
        businessZoneFragment.show(getFragmentManager(), "");
        UmengEventWrapper.onOpenBusinessZone(getActivity());
    }

    @Override
    public void onZoneSelected(Address address) {
        // Business zones label the marker with addressName.
        markerLatLng = new LatLng(address.lat, address.lon);
        markerAddress = address.addressName;
        showMarker();
        moveCameraToMarker();
        UmengEventWrapper.onZoneSelected(getActivity(), address.addressName);
    }

    @OnClick(R.id.address_book_btn)
    void openAddressBook() {
        // Without a logged-in user it opens login instead, and the dialog is not shown.
        if (User.getLoggedInUser() == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            AddressBookFragment addressBookFragment = AddressBookFragment.newInstance();
            addressBookFragment.setOnAddressSelectedListener(this);
            addressBookFragment.show(getFragmentManager(), "");
            UmengEventWrapper.onOpenAddressBook(getActivity());
        }
    }

    @Override
    public void onAddressSelected(Address address) {
        // Address book entries label the marker with addressBookName, while analytics still logs
        // addressName.
        markerLatLng = new LatLng(address.lat, address.lon);
        markerAddress = address.addressBookName;
        showMarker();
        moveCameraToMarker();
        UmengEventWrapper.onAddressBookSelected(getActivity(), address.addressName);
    }

    @OnClick(R.id.save_address_btn)
    void saveAddress() {
        if (User.getLoggedInUser() == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            doSaveAddress();
        }

    }

    /**
     * Sends the current marker through Volley. A successful response is parsed by Gson in a
     * background AsyncTask, and the toast is shown from onPostExecute.
     */
    private void doSaveAddress() {
        showProgressDialog("正在保存...");
        AddressBookSaveRequest request = new AddressBookSaveRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeAsyncTask(new AsyncTask<Object, Object, Envelope>() {

                    @Override
                    protected Envelope doInBackground(Object... params) {
                        return parseEnvelope(params);
                    }

                    @Override
                    protected void onPostExecute(Envelope envelope) {
                        showResult(envelope);
                    }

                    protected Envelope parseEnvelope(Object... params) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Envelope>() {}.getType();
                        // A TypeToken for the non-generic Envelope gives the same type as
                        // Envelope.class.
                        return gson.fromJson(response, type);
                    }

                    protected void showResult(final Envelope response) {
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the server's status message is shown instead of the
                                // fixed success text.
                                if (response.isSuccess()) {
                                    ToastUtils.show(R.string.save_address_succ);
                                } else {
                                    ToastUtils.show(response.status.message);
                                }
                            }
                        });
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                // The empty runnable only triggers the helper's own work; the error itself is
                // reported by VolleyErrorHandler.
                VolleyErrorHandler.handleError(getActivity(), error);
            }
        });
        // The marker values are read when the request is built, so later marker moves do not
        // change what is saved.
        request.setLat(markerLatLng.latitude);
        request.setLng(markerLatLng.longitude);
        request.setAddress(markerAddress);
        requestManager.addRequest(request);
    }

    /**
     * In shop mode the reported position is the start of a walking query (mode 0) to the shop,
     * drawn in onWalkRouteSearched; in pick mode the marker simply moves there.
     */
    public void onEvent(LocationEvent locationEvent) {
        markerLatLng = new LatLng(locationEvent.latitude, locationEvent.longitude);
        markerAddress = locationEvent.address;
        if (fromInfo) {
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    new LatLonPoint(markerLatLng.latitude, markerLatLng.longitude),
                    new LatLonPoint(shopLatLng.latitude, shopLatLng.longitude));
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
            routeSearch.calculateWalkRouteAsyn(query);
        } else {
            showMarker();
            moveCameraToMarker();
        }
    }
}
