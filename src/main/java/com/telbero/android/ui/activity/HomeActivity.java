/*
 * Hosts the app's main screen. It builds a bottom tab bar from the NavigationManager config,
 * restores the last saved coordinates and address from preferences, and asks for location
 * permission so a fix can start. Location results, login, red-packet, cover and update events
 * arrive through EventBus on the main thread. Position changes become a City passed to
 * LocateUtils.setSelectedArea, followed by a NotifyEvent. lat, lon, addressName, bLocationBack and
 * mLastLat/mLastLng are shared between onActivityResult and onLocationEvent, so a location picked
 * by hand is not replaced by the next automatic fix.
 */
package com.telbero.android.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.welnelin.android.arch.platform.BaseApplication;
import com.welnelin.android.arch.platform.permission.PermissionManager;
import com.welnelin.android.arch.platform.router.Scheme;
import com.welnelin.android.arch.tracker.Tracker;
import com.welnelin.android.common.utils.AppUtil;
import com.welnelin.android.nav.BottomNavigationLayout;
import com.welnelin.android.nav.NavigationManager;
import com.welnelin.android.nav.NavigationSelectorUtils;
import com.welnelin.android.vendor.RpcEngine;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.base.LogUtils;
import com.telbero.android.browser.AIOBrowserFragment;
import com.telbero.android.common.HttpUtils;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.LocateUtils;
import com.telbero.android.dao.CityProviderHelper;
import com.telbero.android.event.AppUpdateEvent;
import com.telbero.android.event.ItemEvent;
import com.telbero.android.event.LocationEvent;
import com.telbero.android.event.LoginEvent;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.event.RedPkgEvent;
import com.telbero.android.fxz.view.FxzActivityListFragment;
import com.telbero.android.location.AmapLocationService;
import com.telbero.android.main.view.MainFragment;
import com.telbero.android.model.City;
import com.telbero.android.model.RedPkg;
import com.telbero.android.push.PushUtils;
import com.telbero.android.topic.widget.SimpleImageView;
import com.telbero.android.ui.fragment.SearchGoodMerchantFragment;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.view.ProfileFragment;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.order.OrderUtils;
import com.telbero.android.widget.RedPkgDialog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class HomeActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult; an OK reply with it carries latitude, longitude
     * and address extras that replace the current position.
     */
    public static final int LOCATION_REQUEST_CODE = 1311;

    /**
     * Window in milliseconds in which a second back press kills the process; a delayed runnable in
     * onBackPressed clears the armed flag after it.
     */
    public static final int EXIT_DELAY_TIME = 2000;
    public boolean mDoubleBackToExitPressedOnce = false;

    /**
     * Current coordinates and address label. onCreate seeds them from preferences, and picked
     * results, accepted fixes or the city fallback overwrite them. A value of 0 for a coordinate
     * is read as "no position" in onLocationEvent.
     */
    public double lat;
    public double lon;
    public String addressName;
    /**
     * Set when the user picks a location through LOCATION_REQUEST_CODE. The next FOUND fix, or a
     * NOT_FOUND event that reaches the final branch, consumes it once instead of changing the
     * position.
     */
    public boolean bLocationBack;

    /**
     * Taken from the application; onLocationEvent compares its amapCityCode with each fix's
     * cityCode to decide whether to offer a city switch.
     */
    public City mCity;

    /**
     * Static handle to the live activity. onCreate sets it, and onDestroy clears it only while it
     * still points at this instance, so an older instance's teardown leaves a newer one in place.
     */
    public static HomeActivity mInstance;

    public BottomNavigationLayout mNavigationLayout;

    /**
     * Coordinates last applied in the NOT_FOUND path; if they equal lat/lon there, the duplicate
     * notification is skipped.
     */
    public double mLastLat;
    public double mLastLng;

    /**
     * Latest event whose isForAmap flag was false, read by the NOT_FOUND branch for its cityCode.
     */
    public LocationEvent mLocationEvent;

    public void setbLocationBack(boolean bLocationBack) {
        this.bLocationBack = bLocationBack;
    }

    public static HomeActivity getInstance() {
        return mInstance;
    }

    /**
     * Registered for the "refresh_item" local broadcast in onCreate and unregistered in onDestroy;
     * each broadcast reloads the app city and posts TYPE_CITY_CHANGED.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logDebugWithTag("AmapLocationService", "select city broadcast.");
            onCitySelected();
        }
    };

    /**
     * True from onCreate to onDestroy of the most recent instance.
     */
    public static boolean isActive;
    /**
     * cover and bottomLine are toggled in opposite directions by NotifyEvent ACTION_NEED_COVER.
     */
    public View bottomLine;
    public View cover;


    public interface OnCityChangeListener {
    }

    /**
     * Starts the runtime request at once when both location permissions are held. Otherwise it
     * first explains why, unless a decline was stored earlier under
     * "permission_location_rejected".
     */
    private void initLocationPermission() {

        // 定位权限申请
        if (AppUtil.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION") &&
                AppUtil.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
            initLocationPermissionNew();
        } else if (!AppUtil.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION") ||
                !AppUtil.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
            // A stored decline skips both the explanation and the request on this path.
            if (!HttpUtils.isLocationPermissionRejected()) {
                // Not cancelable, so the user must pick either the request or the decline that
                // persists the flag.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.location_permission_stitle)
                        .setMessage(R.string.location_permission_sbody)
                        .setCancelable(false)
                        .setPositiveButton("去开启", (dialog, which) ->
                                initLocationPermissionNew())
                        .setNegativeButton("取消", (dialog, which) ->
                                PreferenceUtils.putString2("permission_location_rejected", "true")).show();
            }
        }
    }

    /**
     * On success a location fix starts, and its result comes back as a LocationEvent to
     * onLocationEvent; on denial the user is offered the app settings screen.
     */
    private void initLocationPermissionNew() {
        PermissionManager.Builder builder = PermissionManager.with(this);

        builder.setPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        builder.setListener(new PermissionManager.OnPermissionListener() {
            @Override
            public void onPermissionResult(boolean success, String[] permissions, int[] grantResults, boolean[] showRational) {
                if (success) {
                    // locate me
                    AmapLocationService.getInstance().startLocation();
                } else {
                    new AlertDialog.Builder(HomeActivity.this)
                            .setMessage("需要获取定位权限，获得更好的体验!")
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    PermissionManager.openAppSettings(HomeActivity.this);

                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });
        // Permissions and listener must be set before start launches the request.
        builder.start();
    }

    /**
     * Records whether a floating image URI was stored under "fx"; tab selection checks it so the
     * button reappears only when configured.
     */
    public boolean isShowFloat = false;
    public SimpleImageView floatButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        isActive = true;
        // The layout must be inflated before ButterKnife binds to it and before the findViewById
        // lookups below.
        setContentView(R.layout.home_layout);

        ButterKnife.bind(this);

        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        cover = findViewById(R.id.cover);
        bottomLine = findViewById(R.id.bottom_line);
        floatButton = (SimpleImageView) findViewById(R.id.floatButton);

        // A non-empty "fx" preference is loaded as an auto-playing image URI for the floating
        // button; an empty one hides the button.
        if (!PreferenceUtils.getString("fx", "").equals("")) {
            Uri uri = Uri.parse(PreferenceUtils.getString("fx", ""));

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()  //初始SimpleDraweeView
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();


            floatButton.setController(controller);

            isShowFloat = true;
        } else {
            isShowFloat = false;
            floatButton.setVisibility(View.GONE);
        }


        // Empty listener so taps on the cover are consumed and don't reach views beneath it.
        cover.setOnClickListener(v -> {
        });

        floatButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, ScanCodeIntoActivity.class);
            startActivity(intent);
        });


        // Restores the last saved position, with 0.0 as the default that later logic reads as no
        // position.
        lat = PreferenceUtils.getDouble("lat_pref", .0);
        lon = PreferenceUtils.getDouble("lng_pref", .0);
        // Starting equal to the restored values means a NOT_FOUND event with unchanged coordinates
        // returns without notifying.
        mLastLat = lat;
        mLastLng = lon;
        addressName = PreferenceUtils.getString("address_pref", "");
        if (TextUtils.isEmpty(addressName)) {
            addressName = getString(R.string.address_undetermined);
        }

        mInstance = this;
        mCity = AiQGApplication.getInstance().getCity();

        // Must run before changeSelectTab, which switches tabs on the navigation layout created
        // here.
        initFramework();

        // If an unpaid order exists, the checkout screen opens on top of the home screen.
        checkUnpay();

        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_item");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        changeSelectTab(getIntent());

        // 处理启动时待跳转的链接，首页链接不再跳转
        String pendingUrl = JumpService.pendingUrl;
        // Cleared in finally, so the link is consumed once even if resolving or starting throws; a
        // null result or intent starts nothing.
        if (pendingUrl != null) {
            try {

                if (!pendingUrl.contains("/home")) {
                    JumpService.Result result = JumpService.resolveIntent(this, JumpService.pendingUrl);
                    if (result != null && result.intent != null) {
                        startActivity(result.intent);
                    }
                }
            } finally {

                JumpService.pendingUrl = null;
            }
        }
        // Permission handling comes last, after navigation and any pending jump are set up.
        initLocationPermission();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
        if (mInstance == this) {
            mInstance = null;
        }
        // Undoes the receiver and EventBus registrations made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only a positive order id counts, and only when OrderUtils reports support; checkout gets the
     * id plus a flag asking it to load details.
     */
    private void checkUnpay() {
        int orderId = OrderUtils.getUnpayOrderId();
        if (orderId > 0 && OrderUtils.isUnpayOrderSupported()) {
            Intent intent = new Intent(this, CheckoutActivity.class);
            intent.putExtra("order_id_extra", orderId);
            intent.putExtra("order_need_detail", true);
            startActivity(intent);
        }
    }

    /**
     * Builds the tab bar only for a non-empty list; otherwise mNavigationLayout stays null, which
     * changeSelectTab checks.
     */
    private void initFramework() {
        NavigationManager.Navigation navigation = NavigationManager.getInstance().loadNavigation();
        if (navigation != null && navigation.list != null && !navigation.list.isEmpty()) {
            initNavigationView(navigation);
        }
    }

    /**
     * Re-applies tab targeting for intents delivered to the running instance; an "orderSuccessTag"
     * extra posts an empty ItemEvent to subscribers.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            changeSelectTab(intent);

            boolean isOrderSuccess = intent.getBooleanExtra("orderSuccessTag", false);

            if (isOrderSuccess) {

                ItemEvent event = new ItemEvent();

                EventBus.getDefault().post(event);

            }
        }
    }

    /**
     * Only the "index" target acts: it selects tab 0 and hides the floating button. "ticket" and
     * any other value do nothing.
     */
    private void changeSelectTab(Intent intent) {
        if (intent == null) {
            return;
        }
        String tab = intent.getStringExtra("target");
        if (!TextUtils.isEmpty(tab)) {
            switch (tab) {
                case "index":
                    if (mNavigationLayout != null) {
                        mNavigationLayout.switchFragment(0);
                    }
                    floatButton.setVisibility(View.GONE);
                    break;
                case "ticket":

                    break;
            }
        }
    }

    /**
     * Adds fragments to the bar in list order, each with an id built from action and position; for
     * example, action "scheme" at position 2 gives "nav-scheme-2".
     */
    private void initNavigationView(NavigationManager.Navigation navigation) {
        if (navigation == null || navigation.list == null || navigation.list.isEmpty()) {
            return;
        }

        mNavigationLayout = (BottomNavigationLayout) findViewById(R.id.bottom_nav_layout);

        mNavigationLayout.with(this, com.google.android.material.R.id.container);

        // A color string sets the bar background; an http(s) background is only logged and
        // otherwise ignored.
        if (NavigationSelectorUtils.isColor(navigation.background)) {
            mNavigationLayout.setBackgroundColor(Color.parseColor(navigation.background));
        } else {
            if (!TextUtils.isEmpty(navigation.background) && (navigation.background.startsWith("http://") || navigation.background.startsWith("https://"))) {
                Timber.d("unsupported background");
            }
        }
        List<NavigationManager.NavigationItem> navigationItemList = navigation.list;
        final int N = navigationItemList.size();
        for (int i = 0; i < N; i++) {
            NavigationManager.NavigationItem item = navigationItemList.get(i);
            // Null items are skipped, as are unknown actions and scheme paths, so there can be
            // fewer tabs than list entries.
            if (item == null) continue;
            String id = "nav-" + item.getAction() + "-" + item.getPosition();
            Bundle arguments = new Bundle();
            // Scheme items map the URL path to one of four built-in fragments; any other path adds
            // no tab.
            if ("scheme".equals(item.getAction())) {
                Scheme scheme = Scheme.from(Uri.parse(item.getUrl()));
                switch (scheme.getPath()) {

                    case "/index":
                        mNavigationLayout.addFragment(id, "index", item.getText(), MainFragment.newInstance(), arguments, item);
                        break;
                    case "/fxz-list":
                        // 分享赚钱列表

                        mNavigationLayout.addFragment(id, "fxz-list", item.getText(), FxzActivityListFragment.newInstance(), arguments, item);
                        break;
                    case "/profile":
                        // 我的
                        mNavigationLayout.addFragment(id, "profile", item.getText(), ProfileFragment.newInstance(), arguments, item);
                        break;
                    case "/shop-search":
                        // 商家搜索
                        mNavigationLayout.addFragment(id, "shop-search", item.getText(), SearchGoodMerchantFragment.newInstance(), arguments, item);
                        break;
                    default:
                        Timber.d("unknown scheme '%s'", item.getUrl());
                        break;
                }
            } else if ("web".equals(item.getAction())) {
                // Web items open their URL in a browser fragment titled with the item text and
                // without a back button.
                arguments.putString("url", item.getUrl());
                arguments.putString("title", String.valueOf(item.getText()));
                arguments.putBoolean("showBack", false);
                mNavigationLayout.addFragment(id, "web-" + item.getText(), item.getText(), new AIOBrowserFragment(), arguments, item);
            } else {
                Timber.d("unknown action '%s'", item.getAction());
            }
        }
        // 构建导航
        mNavigationLayout.build(0);

        // On each switch, position 1 sends a tracking event and any position but 2 hides the
        // cover. The floating button shows on any position but 0 when configured and hides on 0.
        // Returning true accepts the selection.
        mNavigationLayout.setOnItemSelectedListener(new BottomNavigationLayout.OnItemSelectedListener() {
            @Override
            public boolean onItemSelected(int position, int oldPosition, BottomNavigationLayout.ItemBean bean) {
                if (position == 1) {
                    Tracker.trackEventValue("c_tab_shop", "");
                }

                if (position != 2) {
                    cover.setVisibility(View.GONE);
                }

                if (position != 0) {
                    if (isShowFloat) {
                        floatButton.setVisibility(View.VISIBLE);
                    }


                } else {
                    floatButton.setVisibility(View.GONE);
                }


                return true;
            }
        });
    }

    /**
     * isShow is cast to Boolean and unboxed, so an ACTION_NEED_COVER event must carry a non-null
     * Boolean under that key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(NotifyEvent event) {
        if (event.getEventType() == NotifyEvent.ACTION_NEED_COVER) {
            boolean isShow = (Boolean) event.get("isShow");
            if (isShow) {
                cover.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.GONE);
            } else {
                cover.setVisibility(View.GONE);
                bottomLine.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Non-OK results are ignored. LOCATION_REQUEST_CODE applies the picked spot. 2356 stores the
     * returned City as the selected city and posts TYPE_CITY_CHANGED. 1212 only posts
     * TYPE_SELECTED_AREA_CHANGED.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case LOCATION_REQUEST_CODE:
                // Makes the next location event that checks it leave this choice in place.
                bLocationBack = true;
                lat = data.getDoubleExtra("com.telbero.android.EXTRA_LATITUDE", 0);
                lon = data.getDoubleExtra("com.telbero.android.EXTRA_LONGITUDE", 0);
                addressName = data.getStringExtra("com.telbero.android.EXTRA_ADDRESS");
                notifyCityChanged(lat, lon, addressName, true);
                break;
            case 2356:
                mCity = data.getParcelableExtra("city_extra");
                LocateUtils.setSelectedCity(mCity);
                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.TYPE_CITY_CHANGED));
                break;
            case 1212:
                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.TYPE_SELECTED_AREA_CHANGED));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isResumed decides whether a red packet is shown at once or deferred to onResume.
        isResumed = false;
    }

    /**
     * The first press shows a tip and arms the flag. A second press within EXIT_DELAY_TIME (for
     * example at 1.5 s) kills the process outright. One at 2.5 s finds the flag cleared and just
     * arms it again.
     */
    @Override
    public void onBackPressed() {
        if (mDoubleBackToExitPressedOnce) {
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        this.mDoubleBackToExitPressedOnce = true;
        ToastUtils.showStringResToast(R.string.double_back_press_tip);

        RpcEngine.getMainHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mDoubleBackToExitPressedOnce = false;
            }
        }, EXIT_DELAY_TIME);
    }


    /**
     * Packs coordinates and address into a new City for LocateUtils.setSelectedArea. The
     * area-changed event is posted only when differentCity is true, which every caller here
     * passes.
     */
    private void notifyCityChanged(double lat, double lon, String addr, boolean differentCity) {
        City city = new City();
        city.setLat(lat);
        city.setLng(lon);
        city.setName(addr);

        LocateUtils.setSelectedArea(city);
        if (differentCity) {
            EventBus.getDefault().post(new NotifyEvent(NotifyEvent.TYPE_SELECTED_AREA_CHANGED));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;

        Tracker.refreshPrefix();

        // A packet that arrived while paused is shown here; clearing the flag first keeps it from
        // showing again on later resumes.
        if (mRedPkg != null && needShowRedPkgDialog) {
            needShowRedPkgDialog = false;
            new RedPkgDialog().showRedPkg(this, mRedPkg);
        }
    }

    /**
     * Deferred red-packet state: onEvent(RedPkgEvent) sets the last two while paused, and onResume
     * consumes them.
     */
    public boolean isResumed = false;
    public boolean needShowRedPkgDialog = false;
    public RedPkg mRedPkg;

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reached from the local broadcast; reloads the city the application currently holds.
     */
    public void onCitySelected() {
        mCity = AiQGApplication.getInstance().getCity();
        EventBus.getDefault().post(new NotifyEvent(NotifyEvent.TYPE_CITY_CHANGED));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        super.onEvent(event);
        // After login, re-announces the current position and uploads the push client id.
        notifyCityChanged(lat, lon, addressName, true);
        PushUtils.uploadClientId();
    }

    /**
     * Events flagged isForAmap are ignored. FOUND with a city code that differs from mCity's asks
     * before switching. FOUND in the same city applies the fix unless a manual pick is pending.
     * NOT_FOUND falls back to stored data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent event) {
        if (event.isForAmap) {
            return;
        }

        mLocationEvent = event;

        switch (event.status) {
            case FOUND:
                // On a mismatch the handler only prompts and returns; coordinates change only if
                // the user accepts.
                if (mCity != null && mCity.amapCityCode != event.cityCode) {

                    new AlertDialog.Builder(HomeActivity.this)
                            .setTitle(R.string.change_city_title)
                            .setMessage(getString(R.string.change_city_body, event.city))
                            .setPositiveButton(R.string.change_city_yes, (dialog, which) -> {
                                // switch to new city
                                PreferenceUtils.putInt2("ignorant_city_code_pref", 0);

                                // Confirming resets "ignorant_city_code_pref" to 0, stores the
                                // matching city in the application and applies the fix.
                                City city = CityProviderHelper.getCityByAmapCityId(HomeActivity.this, event.cityCode);

                                AiQGApplication.getInstance().putCity(city);
                                lat = event.latitude;
                                lon = event.longitude;
                                addressName = event.address;
                                notifyCityChanged(lat, lon, addressName, true);
                            })
                            .setNegativeButton(R.string.change_city_no, null)
                            .show();

                    return;
                } else {
                    Timber.d("========%s", "location city = " + event.city + ",lat = "
                            + event.latitude + ",lng = " + event.longitude + ",===" + bLocationBack);
                    // A pending manual pick swallows one fix and clears the flag; the next fix
                    // applies normally.
                    if (bLocationBack) {
                        bLocationBack = false;
                    } else {
                        lat = event.latitude;
                        lon = event.longitude;
                        addressName = event.address;
                        notifyCityChanged(lat, lon, addressName, true);
                    }
                }
                break;
            case NOT_FOUND:
                LogUtils.logDebugWithTag("AmapLocationService", "location not found");
                // Checked in order. A cityCode unlike the saved "city_code_pref" with lat and lon
                // both 0 takes the app city's position. Otherwise a zero coordinate only resets
                // the label. Otherwise the saved address is reapplied, unless a manual pick is
                // pending or the position equals the last applied one. Example: lat 30.1, lon 0
                // with a matching code takes the second branch.
                if (mLocationEvent.cityCode != PreferenceUtils.getInt("city_code_pref", 0) && lat == 0 && lon == 0) {
                    City city = AiQGApplication.getInstance().getCity();

                    if (city != null) {
                        lat = city.lat;
                        lon = city.lng;
                        addressName = city.address;
                    }
                } else if (lat == 0 || lon == 0) {
                    addressName = getString(R.string.address_undetermined);
                } else {
                    if (bLocationBack) {
                        bLocationBack = false;
                        return;
                    } else if (mLastLat == lat && mLastLng == lon) {
                        return;
                    }
                    mLastLat = lat;
                    mLastLng = lon;
                    addressName = PreferenceUtils.getString("address_pref", "");
                    if (TextUtils.isEmpty(addressName)) {
                        addressName = getString(R.string.address_undetermined);
                    }
                }
                // Every branch that doesn't return ends here, including the first branch when no
                // city was found and the position is still 0,0.
                notifyCityChanged(lat, lon, addressName, true);
                break;
            default:
                break;
        }
    }


    /**
     * Sticky, so an update posted before registration is still delivered. It is removed after the
     * dialog shows so later registrations don't receive it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void update(AppUpdateEvent event) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        View view = View.inflate(this, R.layout.app_update_layout, null);
        TextView tvUpdateTitle = (TextView) view.findViewById(R.id.tv_update_title);
        TextView tvUpdateContent = (TextView) view.findViewById(R.id.tv_update_content);
        TextView tvUpdate = (TextView) view.findViewById(R.id.tv_update);

        ImageView image = (ImageView) view.findViewById(R.id.iv);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        tvUpdateTitle.setText(event.getUpdateInfo().title);

        tvUpdateContent.setText(event.getUpdateInfo().description);

        builder.setView(view);
        // show() returns the dialog, which the cancel view needs in order to dismiss it.
        AlertDialog updateDialog = builder.show();
        tvCancel.setOnClickListener(v -> updateDialog.dismiss());
        tvUpdate.setOnClickListener((View v) -> {
            // The permission request runs on the application's top activity, while the denial
            // dialog is built on this activity.
            PermissionManager.Builder builder1 = PermissionManager.with(BaseApplication.getInstance().getTopActivity());
            builder1.setListener((boolean success, String[] permissions, int[] grantResults, boolean[] showRational) -> {
                if (!success) {
                    new AlertDialog.Builder(HomeActivity.this)
                            .setTitle("权限申请")
                            .setMessage("需要您提供文件读写权限，才能更新版本\n" +
                                    "请在\"设置->权限\"中开启")
                            .setPositiveButton("去设置", (dialog, which) -> {
                                PermissionManager.openAppSettings(HomeActivity.this);
                            })
                            .setNegativeButton("取消", null).show();
                }else {
                    String fileName = "msf" + event.getUpdateInfo().versionName +".apk";
                    File file = new File(getCacheDir(), fileName);
                }
            });
            // Permissions are set after the listener and before start launches the request.
            builder1.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            builder1.start();
        });


        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Null packets are ignored. A packet arriving while paused replaces any earlier pending one,
     * so only the latest shows on resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedPkgEvent event) {
        RedPkg redPkg = event.redpkg;

        if (redPkg == null) {
            return;
        }
        if (!isResumed) {
            needShowRedPkgDialog = true;
            mRedPkg = redPkg;
        } else {
            new RedPkgDialog().showRedPkg(this, redPkg);
        }
    }
}
