/*
 * Shows a location picker with CBD address tags, saved address rows with favorite stars, outlet
 * tags and a tappable current-location row, and returns the chosen place to the host activity.
 * Address data is loaded from a cached JSON copy first and then from an AddressInfoRequest. Either
 * result is stored in addressInfo and drawn by renderAll. The location row's displayed text also
 * serves as its state: permission checks, LocationNotifyEvent handling and dialog callbacks set
 * it, and the click handler compares it with string resources to choose between reloading, asking
 * for permission, waiting or applying the location. When the picked place is in a different city
 * from the selected one, the pending fields hold the choice until a button of the 1211 dialog
 * applies it through setLocationResult.
 */
package com.telbero.android.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnelin.android.arch.platform.permission.PermissionManager;
import com.welnelin.android.common.utils.AppUtil;
import com.welnelin.android.common.utils.DipUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.api.AddressDeleteRequest;
import com.telbero.android.api.AddressFavoriteRequest;
import com.telbero.android.api.AddressInfoRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.base.CityManager;
import com.telbero.android.base.LogUtils;
import com.telbero.android.common.HttpUtils;
import com.telbero.android.common.LocateUtils;
import com.telbero.android.event.LocationNotifyEvent;
import com.telbero.android.event.LoginEvent;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.location.AmapLocationService;
import com.telbero.android.model.Address;
import com.telbero.android.model.AddressInfo;
import com.telbero.android.model.AppConfig;
import com.telbero.android.model.City;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Location;
import com.telbero.android.model.Outlet;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.LocationSearchActivity;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.umeng.UmengEventWrapper;
import com.telbero.android.utils.view.OnClickListenerWithCheck;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

@SuppressLint("StaticFieldLeak")
public class LocationDashboardFragment extends BaseFragment implements ISimpleDialogListener {

    /**
     * Payload of the last successful or cached address response; null until one arrives, and each
     * render method hides its section while it is null.
     */
    private AddressInfo addressInfo;
    /**
     * Kept beside addressInfo so updateFavorite can write the whole envelope back to the
     * "msgSavedTag" cache after a star changes.
     */
    private Envelope<AddressInfo> envelope;
    /**
     * Latest LocationNotifyEvent not flagged isForAmap, or null before the first one. A non-null
     * value is required before any 1211 switch dialog is opened, so onPositiveButtonClicked can
     * read its fields.
     */
    private LocationNotifyEvent locationEvent;
    /**
     * Detected or fallback coordinates for the location row. Zero is treated as not yet known by
     * the NOT_FOUND branch.
     */
    private double longitude;
    private double latitude;
    /**
     * App city used as the reference when a FOUND event asks whether to switch; replaced by the
     * suggested city when a switch is proposed.
     */
    private City currentCity;
    /**
     * Assigned only by the dialog opened from the location row, so onNeutralButtonClicked can
     * dismiss only that dialog.
     */
    private DialogFragment dialogFragment;
    private RequestManager requestManager;
    /**
     * Pixel width of one tag, computed in onViewCreated so three tags and their margins fit across
     * one row.
     */
    private int itemWidth;
    private int itemMargin;

    private TextView outletsHeader;
    private LinearLayout outletsContainer;
    private TextView cbdHeader;
    private LinearLayout cbdContainer;
    private TextView addressesHeader;
    private LinearLayout addressesContainer;
    private TextView loginTipText;
    private TextView locationStatusText;
    /**
     * Scratch flag set while scanning addresses for any non-favorite entry. It decides whether the
     * clear footer is shown and is reset to false right afterwards, so each scan starts clean.
     */
    private boolean hasNonFavorite;
    /**
     * The footer built by the latest renderAddresses call. Each render inflates a new one and
     * replaces this reference.
     */
    private View footerView;
    /**
     * Map provider city code of the location awaiting the switch dialog's answer.
     */
    private int pendingCityCode;
    /**
     * App city id matching pendingCityCode, or 0 (unset) when no configured city matched.
     */
    private int pendingCityId;
    /**
     * Location applied by the buttons of the switch dialogs that this fragment listens to.
     */
    private String pendingAddress;
    /**
     * Coordinates of the location awaiting the switch dialog's answer, used by both the positive
     * and the negative button.
     */
    private double pendingLat;
    private double pendingLon;


    /**
     * Takes no arguments; all state is filled in during view creation and by events.
     */
    public static Fragment newInstance() {
        return new LocationDashboardFragment();
    }

    /**
     * Runs when a login event arrives. A user who is missing or in the bind-but-not-logged-in
     * state sees the tip, and anyone else gets the tip hidden and a fresh address request.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        super.onEvent(event);
        if (User.getLoggedInUser() == null || User.isBindAndNotLogin()) {
            setLoginTip(getString(R.string.label_login_to_load_address));
        } else {
            loginTipText.setVisibility(View.GONE);
            loadAddressInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up once here and kept in fields. The render methods and event handlers
        // use them later without null checks, except the FOUND branch, which checks the status
        // text.
        View rootView = inflater.inflate(R.layout.fragment_location_dashboard, container, false);
        outletsHeader = (TextView) rootView.findViewById(R.id.tv_outlets_header);
        outletsContainer = (LinearLayout) rootView.findViewById(R.id.outlets_container);
        cbdHeader = (TextView) rootView.findViewById(R.id.tv_cbd_header);
        cbdContainer = (LinearLayout) rootView.findViewById(R.id.cbd_container);
        addressesHeader = (TextView) rootView.findViewById(R.id.tv_addresses_header);
        addressesContainer = (LinearLayout) rootView.findViewById(R.id.addresses_container);

        LinearLayout footerContainer = (LinearLayout) rootView.findViewById(R.id.ll_addresses_footer_container);

        loginTipText = (TextView) rootView.findViewById(R.id.tv_dashboard_login_tip);
        // Tapping the tip may start LoginActivity. The resulting LoginEvent then reaches
        // onEvent(LoginEvent), which reloads the addresses.
        loginTipText.setOnClickListener(view1 -> ensureLoggedIn());

        locationStatusText = (TextView) rootView.findViewById(R.id.tv_location_status);
        LinearLayout locationStatus = (LinearLayout) rootView.findViewById(R.id.ll_location_status);
        // The action depends only on the text shown. An empty text or the permission-rejected
        // label ignores the tap. The reload label restarts detection, the grant label rechecks
        // permission, and the detecting hint shows a wait toast. Any other text is taken as a
        // resolved address and applied.
        locationStatus.setOnClickListener(view12 -> {
            if (!TextUtils.isEmpty(locationStatusText.getText().toString())
                    && !getString(R.string.label_location_permission_rejected).equals(locationStatusText.getText().toString())) {
                if (locationStatusText.getText().equals(getString(R.string.label_click_to_reload))) {
                    resetLocationStatus();
                } else if (locationStatusText.getText().equals(getString(R.string.label_click_to_grant_permission))) {
                    checkLocationPermission();
                } else if (locationStatusText.getText().equals(getString(R.string.hint_detecting))) {
                    ToastUtils.showDefaultToast("正在定位中，请稍后...");
                } else {
                    // With no location event received yet, the shown text and coordinates are
                    // applied directly, with no city comparison.
                    if (locationEvent != null) {
                        // retrieve picked address info
                        if (LocateUtils.getSelectedCity() != null && locationEvent.cityCode == LocateUtils.getSelectedCity().amapCityCode) {
                            // Detected city code equals the selected city's map code, so no switch
                            // is needed and the location is applied at once.
                            setLocationResult(locationStatusText.getText() + "", latitude, longitude);
                        } else {
                            // onPositiveButtonClicked needs two values: the app's own city id,
                            // found by the loop below, goes into setId and this map provider code
                            // goes into setAmapCityCode.
                            pendingCityCode = locationEvent.cityCode;
                            // Reset before the search so that a city missing from the config
                            // leaves the id at 0.
                            pendingCityId = 0;
                            pendingAddress = locationStatusText.getText() + "";
                            pendingLat = latitude;
                            pendingLon = longitude;
                            // check if there's a city that owns amapCityCode is included in our system
                            boolean cityIncludedInOurSystem = false;
                            // Same search as findCityId, done inline here because the match also
                            // decides whether the extra warning is added.
                            AppConfig config = AppConfig.getConfig();
                            if (config != null) {
                                ArrayList<City> cities = config.cities;
                                if (cities != null && !cities.isEmpty()) {
                                    for (City city : cities) {
                                        if (city.amapCityCode == locationEvent.cityCode) {
                                            cityIncludedInOurSystem = true;
                                            // keep the app city id for the dialog
                                            pendingCityId = city.id;
                                            break;
                                        }
                                    }
                                }
                            }
                            // The extra clause is added to the message only when no configured
                            // city has the detected map code.
                            String discrepancyWarning = cityIncludedInOurSystem ? "" : "并且所选地址所在城市当前未在示例应用开通,";
                            // sameCity is true only when no city is selected. In that case the
                            // previous-city clause is left out of the message.
                            boolean sameCity = LocateUtils.getSelectedCity() == null;
                            String previousCityName = "";
                            if (!sameCity) {
                                previousCityName = "，与之前选择的城市" + LocateUtils.getSelectedCity().name + "不一致，";
                            }
                            // The dialog opens only when the host is a LocationSearchActivity that
                            // also implements the listener. For any other host the tap only fills
                            // the pending fields.
                            if (getActivity() instanceof LocationSearchActivity && getActivity() instanceof ISimpleDialogListener) {
                                String message = "您选择的位置在" + locationEvent.city + previousCityName + discrepancyWarning + "需要切换吗？";
                                // This fragment is the listener, so the request code 1211 routes
                                // the button press to onPositiveButtonClicked,
                                // onNegativeButtonClicked or onNeutralButtonClicked below.
                                dialogFragment = SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                                        .setTitle(R.string.dialog_heat_title)
                                        .setMessage(message)
                                        .setPositiveButtonText(R.string.confirm)
                                        .setNegativeButtonText(R.string.cancel)
                                        .setNegativeButtonText("取消")
                                        .setSimpleListener(this)
                                        .setRequestCode(1211)
                                        .show();
                            }
                        }
                    } else {
                        setLocationResult(locationStatusText.getText() + "", latitude, longitude);
                    }
                }
            }
        });

        // The guard keeps a recreated view from registering twice, because EventBus throws on
        // duplicate registration. The matching unregister is in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stored here because loadAddressInfo, which runs just below, sends its request through
        // it.
        requestManager = RequestManager.getInstance();

        Resources res = getResources();
        itemMargin = res.getDimensionPixelSize(R.dimen.dimen_session);
        // Example: with a screen width of 1080, a container padding of 48 and a margin of 24, the
        // width is (1080 − 48 − 48) / 3 = 328 pixels per tag.
        itemWidth = (PhoneUtils.getPhoneWidth() - res.getDimensionPixelSize(R.dimen.container_padding) - itemMargin * 2) / 3;

        currentCity = AiQGApplication.getInstance().getCity();
        if (User.getLoggedInUser() == null || User.isBindAndNotLogin()) {
            setLoginTip(getString(R.string.label_login_to_load_address));
        } else {
            loginTipText.setVisibility(View.GONE);
        }

        // Cached data is drawn first so the lists appear at once. The network load that follows
        // redraws them when its response arrives.
        loadSavedAddressInfo();
        loadAddressInfo();
        // Starts detection by showing the detecting hint and going through the permission check.
        resetLocationStatus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so events stop reaching a fragment whose
        // views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationNotifyEvent event) {

        // Events flagged isForAmap are ignored entirely, and locationEvent keeps its previous
        // value.
        if (event.isForAmap) {
            return;
        }

        locationEvent = event;
        switch (event.status) {
            case FOUND:

                // The three codes are captured on the main thread so the background step only
                // reads final locals.
                final int latestCityCode = locationEvent.cityCode;
                final int lastCityCodeByUser = PreferenceUtils.getInt("last_city_code_pref", 0);
                final int ignorantCityCode = PreferenceUtils.getInt("ignorant_city_code_pref", 0);
                CommonUtils.executeTask(new AsyncTask<Object, Object, City>() {
                            @Override
                            protected City doInBackground(Object... objects) {
                                // A null currentCity skips the decision and yields null, which
                                // onPostExecute treats as "no switch" and so shows the address.
                                return currentCity != null ? City.whichCityToSwitchTo(getActivity(), lastCityCodeByUser, latestCityCode, currentCity.amapCityCode, ignorantCityCode) : null;
                            }

                            @Override
                            protected void onPostExecute(City cityToSwitchTo) {
                                // The task can finish after the activity has gone or is finishing.
                                // In that case nothing is touched.
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                if (cityToSwitchTo != null) {
                                    currentCity = cityToSwitchTo;
                                    // The switch suggestion uses the hosting activity as its
                                    // listener, not this fragment. Its answer is therefore handled
                                    // by LocationSearchActivity, and latitude and longitude stay
                                    // unchanged in this branch.
                                    if (getActivity() instanceof LocationSearchActivity && getActivity() instanceof ISimpleDialogListener) {
                                        SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                                                .setTitle(R.string.dialog_heat_title)
                                                .setMessage(getString(R.string.city_tip_message, currentCity))
                                                .setRequestCode(1211)
                                                .setSimpleListener((LocationSearchActivity) getActivity())
                                                .setPositiveButtonText(R.string.confirm)
                                                .setNegativeButtonText(R.string.cancel)
                                                .show();
                                    }
                                } else {
                                    // Coordinates and text are updated only when no city switch is
                                    // proposed, so a later tap on the row applies this detected
                                    // address.
                                    latitude = event.latitude;
                                    longitude = event.longitude;
                                    if (locationStatusText != null) {
                                        locationStatusText.setText(event.address + "");
                                    }
                                }
                            }
                        }

                );
                break;
            case NOT_FOUND:
                LogUtils.logDebugWithTag("AmapLocationService", "location not found.");
                // if the location cannot be found, fall back to the location of the current city
                if (locationEvent.cityCode != PreferenceUtils.getInt("city_code_pref", 0) && latitude == 0 && longitude == 0) {
                    City city = AiQGApplication.getInstance().getCity();
                    if (city == null) {
                        // With no app city to fall back on, the reload label is shown, and tapping
                        // it restarts detection.
                        locationStatusText.setText(R.string.label_click_to_reload);
                        break;
                    }
                    latitude = city.lat;
                    longitude = city.lng;
                    locationStatusText.setText(city.address);
                } else if (latitude == 0 || longitude == 0) {
                    locationStatusText.setText(R.string.label_click_to_reload);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPositiveButtonClicked(int i) {
        // 1211 is the request code of the switch dialogs built with this fragment as listener.
        if (i == 1211) {
            // Uses the location kept when the dialog was opened as the chosen location, then
            // stores the detected city as the app city.
            setLocationResult(pendingAddress, pendingLat, pendingLon);
            // locationEvent is non-null here because both dialogs with this fragment as listener
            // open only after a location event has arrived. setLocationResult has already called
            // onBackPressed, so the city is stored while the screen is closing.
            City city = new City();
            city.setLat(locationEvent.latitude);
            city.setLng(locationEvent.longitude);
            city.setName(locationEvent.city);
            // pendingCityId holds the app city id when a configured city matched.
            city.setId(pendingCityId);
            city.setAmapCityCode(pendingCityCode);
            AiQGApplication.getInstance().putCity(city);
        }
    }

    @Override
    public void onNegativeButtonClicked(int i) {
        // Declining the switch still applies the pending location but keeps the current app city.
        if (i == 1211) {
            setLocationResult(pendingAddress, pendingLat, pendingLon);
        }
    }

    @Override
    public void onNeutralButtonClicked(int i) {
        // Only the location-row dialog is stored in dialogFragment, so only that dialog can be
        // dismissed here.
        if (i == 1211 && dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * A full-width line one pixel high, placed after each saved address row.
     */
    private View createDivider() {
        View view = new View(getActivity());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(getResources().getColor(R.color.divider));
        return view;
    }

    private void checkLocationPermission() {
        // When both permissions are already held, it still goes through requestLocationPermission,
        // whose grant callback starts the location service.
        if (AppUtil.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                && AppUtil.hasPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            requestLocationPermission();
        } else if (AppUtil.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                && AppUtil.hasPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                || HttpUtils.isLocationPermissionRejected()) {
            locationStatusText.setText(R.string.label_location_permission_rejected);
        } else {
            // explain the mechanism to user
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.label_location_permission)
                    .setMessage(R.string.title_location_permission_rationale)
                    .setCancelable(false)
                    .setPositiveButton("去开启", (dialog, which) -> requestLocationPermission())
                    .setNegativeButton("取消", (dialog, which) -> {
                        // Declining the explanation shows the rejected label and stores the
                        // "permission_location_rejected" preference as the string "true".
                        locationStatusText.setText(R.string.label_location_permission_rejected);
                        PreferenceUtils.putString2("permission_location_rejected", "true");
                    })
                    .show();
        }
    }

    private void requestLocationPermission() {
        // Fine and coarse location are requested together, and the callback's granted flag decides
        // between starting location and offering the settings screen.
        PermissionManager.requestPermissions(this, (granted, permissions, grantResults, flags) -> {
            if (granted) {
                AmapLocationService.getInstance().startLocation();
            } else {
                new AlertDialog.Builder(getActivity())
                        .setMessage("需要获取定位权限")
                        .setPositiveButton("去设置", (dialog, which) -> PermissionManager.openAppSettings(getActivity()))
                        .setNegativeButton("取消", (dialog, which) -> locationStatusText.setText(getString(R.string.label_click_to_grant_permission)))
                        .show();
            }
        }, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    /**
     * Flow: Volley response, then parsing on a background task, then UI work posted through
     * delayedDismissAndPost on the main thread. A successful envelope replaces addressInfo,
     * redraws all sections and caches the raw response. An unsuccessful one only shows its status
     * message.
     */
    private void loadAddressInfo() {
        AddressInfoRequest request = new AddressInfoRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<AddressInfo>>() {
                    @Override
                    protected void onPostExecute(final Envelope<AddressInfo> addressInfoEnvelope) {
                        // The response may arrive after the fragment has been detached, so no UI
                        // work is done then.
                        if (getActivity() == null) {
                            return;
                        }

                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                if (addressInfoEnvelope.isSuccess()) {
                                    envelope = addressInfoEnvelope;
                                    addressInfo = envelope.data;

                                    renderAll();

                                    // The raw string is cached only on success, so
                                    // loadSavedAddressInfo never draws a failed payload on the
                                    // next start.
                                    PreferenceUtils.putString2("msgSavedTag", response);
                                } else {
                                    ToastUtils.showMessageToast(addressInfoEnvelope.status.message);
                                }
                            }
                        });

                    }

                    @Override
                    protected Envelope<AddressInfo> doInBackground(Object... params) {
                        Envelope<AddressInfo> addressInfoEnvelope;
                        try {
                            // A response containing an empty "data" array is not parsed. It
                            // becomes an envelope with code 10001, no data and no message.
                            if (response.contains("\"data\":[]")) {
                                addressInfoEnvelope = new Envelope<>();
                                Envelope.Status status = new Envelope.Status();
                                status.code = 10001;
                                addressInfoEnvelope.status = status;
                            } else {
                                Type type = new TypeToken<Envelope<AddressInfo>>() {
                                }.getType();
                                addressInfoEnvelope = new Gson().fromJson(response, type);
                                // A null parse result is turned into an exception so it follows
                                // the same parse-error path as malformed JSON.
                                if (addressInfoEnvelope == null) {
                                    throw new IllegalStateException("empty response");
                                }
                            }

                        } catch (Exception e) {
                            // Any parse failure yields code 10001 with a parse-error message, so
                            // onPostExecute always receives a non-null envelope.
                            addressInfoEnvelope = new Envelope<>();
                            addressInfoEnvelope.data = null;
                            Envelope.Status status = new Envelope.Status();
                            status.message = "数据解析错误";
                            status.code = 10001;
                            addressInfoEnvelope.status = status;
                        }
                        return addressInfoEnvelope;
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Errors that arrive after detachment are dropped, because the handler needs an
                // activity.
                if (getActivity() == null) {
                    return;
                }
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        VolleyErrorHandler.handleError(getActivity(), error);
                    }
                });
            }
        });
        requestManager.execute(request);
    }

    /**
     * Draws from the "msgSavedTag" preference, which holds either a raw response or an envelope
     * written by updateFavorite. An empty preference leaves everything untouched, and a parse
     * error returns before rendering, so the earlier state stays.
     */
    private void loadSavedAddressInfo() {
        String json = PreferenceUtils.getString("msgSavedTag", "");
        if (!TextUtils.isEmpty(json)) {

            // The same empty-data check as in loadAddressInfo. This yields an envelope without
            // data, and all three sections are then hidden.
            if (json.contains("\"data\":[]")) {
                envelope = new Envelope<>();
                Envelope.Status status = new Envelope.Status();
                status.code = 10001;
                envelope.status = status;
            } else {
                Type type = new TypeToken<Envelope<AddressInfo>>() {
                }.getType();
                try {
                    envelope = new Gson().fromJson(json, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            addressInfo = envelope.data;
            renderAll();
        }
    }

    /**
     * Also runs when the reload label is tapped. The detecting hint makes further taps only show
     * the wait toast until another text replaces it.
     */
    private void resetLocationStatus() {
        locationStatusText.setText(getString(R.string.hint_detecting));
        checkLocationPermission();
    }

    /**
     * Returns true only when a user is logged in and not in the bind-but-not-logged-in state. A
     * missing user starts LoginActivity with request code 1000.
     */
    private boolean ensureLoggedIn() {
        if (User.isBindAndNotLogin(getActivity(), true)) {
            return false;
        }

        if (User.getLoggedInUser() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 1000);
            ActivityTransitions.exitTransition(getActivity());
            return false;
        }
        return true;
    }

    /**
     * Built when the clear footer is tapped. On success the address data is reloaded. A failed or
     * unparsable reply shows the server message, or a parse-error text when the body could not be
     * read.
     */
    private AddressDeleteRequest createDeleteRequest() {
        AddressDeleteRequest request = new AddressDeleteRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Object>>() {
                    protected void onPostExecute(Envelope<Object> objectEnvelope) {
                        if (objectEnvelope != null && objectEnvelope.isSuccess()) {
                            loadAddressInfo();
                        } else {
                            delayedDismissAndPost(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showMessageToast(objectEnvelope != null ? objectEnvelope.status.message : "数据解析错误");
                                }
                            });
                        }
                    }

                    @Override
                    protected Envelope<Object> doInBackground(Object... params) {
                        try {
                            return new Gson().fromJson(response, new TypeToken<Envelope<Object>>() {
                            }.getType());
                        } catch (Exception e) {
                            // A parse failure returns null, which onPostExecute turns into the
                            // parse-error toast.
                            return null;
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        VolleyErrorHandler.handleError(getActivity(), error);
                    }
                });
            }
        });
        return request;
    }

    /**
     * Async responses can land after the fragment has been detached, and every render step
     * inflates through getActivity(), so rendering stops when it is null.
     */
    private void renderAll() {
        if (getActivity() == null) {
            return;
        }

        renderCbdAddresses();
        renderAddresses();
        renderOutlets();
    }

    private View createFooterView() {
        // The view is inflated without a parent and stored in footerView, so the favorite logic
        // can later show or hide the newest footer.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.address_item_footer, null);
        ((LinearLayout) footerView.findViewById(R.id.ll_address_footer_container)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is shown before the delete request goes out, and the
                // request's callbacks run later through createDeleteRequest.
                showProgressDialog(getActivity().getResources().getString(R.string.loading));
                AddressDeleteRequest request = createDeleteRequest();
                requestManager.execute(request);
                UmengEventWrapper.onClearAddressClick(getActivity());
            }
        });
        return footerView;
    }

    private void renderCbdAddresses() {
        // A null list or missing data hides both the header and the container. The same happens
        // for an empty list below.
        if (addressInfo == null || addressInfo.cbdAddressed == null) {
            cbdHeader.setVisibility(View.GONE);
            cbdContainer.setVisibility(View.GONE);
            return;
        }

        ArrayList<Address> cbdAddresses = addressInfo.cbdAddressed;
        if (cbdAddresses.size() == 0) {
            cbdHeader.setVisibility(View.GONE);
            cbdContainer.setVisibility(View.GONE);
            return;
        } else {
            cbdHeader.setVisibility(View.VISIBLE);
            cbdContainer.setVisibility(View.VISIBLE);

            // Old tags are removed first so repeated renders do not duplicate rows.
            if (cbdContainer.getChildCount() > 0) {
                cbdContainer.removeAllViews();
            }

            // three tags per line
            LinearLayout lastCbdLine = null;
            for (int i = 0; i < cbdAddresses.size(); i++) {
                final Address item = cbdAddresses.get(i);
                // A new row starts at every third tag. Example: 7 tags start rows at indexes 0, 3
                // and 6, giving three rows with the last holding one tag.
                if (i % 3 == 0) {
                    lastCbdLine = new LinearLayout(getActivity());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PhoneUtils.getPhoneWidth(), DipUtil.dip2px(getActivity(), 50));
                    lastCbdLine.setGravity(Gravity.CENTER_VERTICAL);
                    cbdContainer.addView(lastCbdLine, lp);
                }

                TextView addressView = createAddressView(item.addressName, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UmengEventWrapper.onLocationCbdSelected(getActivity(), item.addressName);
                        setLocationResult(item.addressName, item.lat, item.lon);
                    }
                });

                // Each tag is itemWidth wide and 40dp tall, with itemMargin on its left and
                // bottom, inside a 50dp row as wide as the screen.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, DipUtil.dip2px(getActivity(), 40));
                lp.setMargins(itemMargin, 0, 0, itemMargin);
                lastCbdLine.addView(addressView, lp);
            }
        }
    }

    private void renderAddresses() {
        // Builds one inflated row per saved address with a divider after each, then appends the
        // clear footer. The footer is visible only when at least one address is not a favorite.
        if (addressInfo != null && addressInfo.addresses != null) {
            ArrayList<Address> addresses = addressInfo.addresses;
            if (addresses.size() == 0) {
                addressesHeader.setVisibility(View.GONE);
                addressesContainer.setVisibility(View.GONE);
                return;
            } else {
                // show address list
                addressesHeader.setVisibility(View.VISIBLE);
                addressesContainer.setVisibility(View.VISIBLE);

                if (addressesContainer.getChildCount() > 0) {
                    addressesContainer.removeAllViews();
                }

                for (final Address item : addresses) {

                    View addressItemView = getActivity().getLayoutInflater().inflate(R.layout.address_item, null);
                    TextView addressText = (TextView) addressItemView.findViewById(R.id.tv_address_item_text);
                    final ImageView favoriteIcon = (ImageView) addressItemView.findViewById(R.id.iv_address_favorite_ctrl);

                    addressText.setText(item.getShowName());
                    if (item.isFavorite) {
                        favoriteIcon.setImageResource(R.drawable.favorite_active);
                    } else {
                        // Marks that the clear footer should be shown for this render.
                        hasNonFavorite = true;
                        favoriteIcon.setImageResource(R.drawable.favorite_normal);
                    }
                    favoriteIcon.setOnClickListener(new OnClickListenerWithCheck() {
                        @Override
                        public void onCheckedClick(View view) {
                            // The star flips locally and on screen before the request is sent.
                            // updateFavorite puts it back through revertFavorite when the server
                            // refuses or the request fails.
                            item.isFavorite = !item.isFavorite;
                            if (item.isFavorite) {
                                favoriteIcon.setImageResource(R.drawable.favorite_active);
                            } else {
                                favoriteIcon.setImageResource(R.drawable.favorite_normal);
                            }
                            updateFavorite(item.isFavorite, item.id);
                        }
                    });

                    addressItemView.setOnClickListener(new OnClickListenerWithCheck() {
                        @Override
                        public void onCheckedClick(View view) {
                            UmengEventWrapper.onLocationAddressClick(getActivity());
                            // The address is applied directly when no city is selected, no
                            // location event exists, the event has no city, or the detected city
                            // matches the selected one. The comparison uses the detected
                            // location's city, not the tapped address.
                            if (LocateUtils.getSelectedCity() == null || locationEvent == null
                                    || locationEvent.city == null || locationEvent.cityCode == LocateUtils.getSelectedCity().amapCityCode) {
                                setLocationResult(item.getShowName(), item.lat, item.lon);
                            } else {
                                if (getActivity() instanceof LocationSearchActivity && getActivity() instanceof ISimpleDialogListener) {
                                    // The pending fields are filled only when the dialog can be
                                    // shown, so a dialog button later applies this row's address
                                    // and the detected city.
                                    pendingCityCode = locationEvent.cityCode;
                                    pendingCityId = findCityId(locationEvent.cityCode);
                                    pendingAddress = item.getShowName();
                                    pendingLat = item.lat;
                                    pendingLon = item.lon;
                                    String locationBelongedCity = "您选择的位置在" + locationEvent.city;
                                    boolean sameCity = LocateUtils.getSelectedCity() == null;
                                    if (!sameCity) {
                                        locationBelongedCity += "，与之前选择的城市" + LocateUtils.getSelectedCity().name + "不一致，";
                                    }
                                    String message = locationBelongedCity + "需要切换吗？";
                                    SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                                            .setTitle(R.string.dialog_heat_title)
                                            .setMessage(message)
                                            .setPositiveButtonText(R.string.confirm)
                                            .setNegativeButtonText(R.string.cancel)
                                            .setSimpleListener(LocationDashboardFragment.this)
                                            .setRequestCode(1211)
                                            .show();
                                }
                            }
                        }
                    });
                    addressesContainer.addView(addressItemView);
                    addressesContainer.addView(createDivider());
                }
                // The footer is added after all rows, and its visibility comes from the flag set
                // in the loop.
                addressesContainer.addView(createFooterView());
                if (hasNonFavorite) {
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                }
                // Reset so the next scan, in updateFavorite or a later render, starts from false.
                hasNonFavorite = false;
            }
        } else {
            addressesHeader.setVisibility(View.GONE);
            addressesContainer.setVisibility(View.GONE);
        }
    }

    private void renderOutlets() {
        // Works like renderCbdAddresses but uses outlet name, lat and lng, with a click listener
        // of type OnClickListenerWithCheck.
        if (addressInfo == null || addressInfo.outlets == null) {
            outletsHeader.setVisibility(View.GONE);
            outletsContainer.setVisibility(View.GONE);
            return;
        }

        ArrayList<Outlet> outletAddresses = addressInfo.outlets;
        if (outletAddresses.size() == 0) {
            outletsHeader.setVisibility(View.GONE);
            outletsContainer.setVisibility(View.GONE);
            return;
        } else {
            outletsHeader.setVisibility(View.VISIBLE);
            outletsContainer.setVisibility(View.VISIBLE);

            if (outletsContainer.getChildCount() > 0) {
                outletsContainer.removeAllViews();
            }

            // three tags per line
            LinearLayout lastOutletLine = null;
            for (int i = 0; i < outletAddresses.size(); i++) {
                final Outlet item = outletAddresses.get(i);
                // A new row starts at every third tag, as in renderCbdAddresses.
                if (i % 3 == 0) {
                    lastOutletLine = new LinearLayout(getActivity());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PhoneUtils.getPhoneWidth(), DipUtil.dip2px(getActivity(), 50));
                    lastOutletLine.setGravity(Gravity.CENTER_VERTICAL);
                    outletsContainer.addView(lastOutletLine, lp);
                }

                TextView addressView = createAddressView(item.name, new OnClickListenerWithCheck() {
                    @Override
                    public void onCheckedClick(View view) {
                        UmengEventWrapper.onLocationRecommendedClick(getActivity());
                        setLocationResult(item.name, item.lat, item.lng);
                    }
                });

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, DipUtil.dip2px(getActivity(), 40));
                lp.setMargins(itemMargin, 0, 0, itemMargin);
                lastOutletLine.addView(addressView, lp);
            }
        }
    }

    private TextView createAddressView(String name, View.OnClickListener onClickListener) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent, so the caller's addView supplies the layout params.
        TextView tv = (TextView) inflater.inflate(R.layout.location_tag_item, null);
        tv.setText(name);
        tv.setOnClickListener(onClickListener);
        return tv;
    }

    /**
     * Sets the tip text with one phrase greyed out.
     */
    public void setLoginTip(String msg) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(msg);
        int start = msg.indexOf("后可收藏地址");
        // The span starts where the phrase is found and covers six characters, the length of that
        // phrase, coloured #999999.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginTipText.setText(spannableString);
    }


    /**
     * Order matters. The area is stored and a sticky NotifyEvent is posted, so subscribers
     * registering later still receive it. Then the result extras are set before onBackPressed
     * closes the screen, and the location is saved and location updates restart afterwards. Empty
     * or null addresses become "" in the city name and the extra, but Location gets the value as
     * passed.
     */
    public void setLocationResult(String detailAddress, double lat, double lon) {
        City city = new City();
        city.setLat(lat);
        city.setLng(lon);
        city.setName(TextUtils.isEmpty(detailAddress) ? "" : detailAddress);
        AiQGApplication.getInstance().putArea(city);
        EventBus.getDefault().postSticky(new NotifyEvent(NotifyEvent.TYPE_SELECTED_AREA_CHANGED));
        Intent intent = new Intent();
        intent.putExtra("com.telbero.android.EXTRA_LONGITUDE", lon);
        intent.putExtra("com.telbero.android.EXTRA_LATITUDE", lat);
        intent.putExtra("com.telbero.android.EXTRA_ADDRESS", TextUtils.isEmpty(detailAddress) ? "" : detailAddress);
        // setResult runs before onBackPressed so the caller receives the RESULT_OK intent with the
        // coordinates and address.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().onBackPressed();
        Location location = new Location(lat, lon, detailAddress);
        CityManager.getInstance().saveLocation(location);
        AmapLocationService.getInstance().startLocation();
        Timber.tag("AmapLocationService").d("setLocationResult stop location service.");
        UmengEventWrapper.onLocationCurrentClick(getActivity());
    }

    private void updateFavorite(boolean isFavorite, int addressId) {
        // The UI has already been toggled by the caller. This method only confirms with the server
        // and, on success, refreshes the cache and footer.
        AddressFavoriteRequest request2 = new AddressFavoriteRequest(addressId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Envelope<Object> result;
                        try {
                            result = new Gson().fromJson(s, new TypeToken<Envelope<Object>>() {
                            }.getType());
                        } catch (Exception e) {
                            // An unparsable body gives a null result, which skips the refusal
                            // check and is handled like success.
                            result = null;
                        }
                        // A refusal by the server puts the star back, as a network failure does.
                        if (result != null && result.status != null && !result.isSuccess()) {
                            revertFavorite(isFavorite, addressId);
                            ToastUtils.showMessageToast(result.status.message);
                            return;
                        }
                        // The cache is rewritten with the current addresses, so the next
                        // loadSavedAddressInfo shows the changed star.
                        envelope.data.addresses = addressInfo.addresses;
                        PreferenceUtils.putString2("msgSavedTag", new Gson().toJson(envelope));
                        ArrayList<Address> sAddresses = addressInfo.addresses;
                        if (sAddresses != null) {
                            // Recomputes the footer's visibility: the clear footer stays visible
                            // while any address is still not a favorite.
                            for (Address address : sAddresses) {
                                if (!address.isFavorite) {
                                    hasNonFavorite = true;
                                }
                            }
                        }
                        if (hasNonFavorite) {
                            footerView.setVisibility(View.VISIBLE);
                        } else {
                            footerView.setVisibility(View.GONE);
                        }
                        hasNonFavorite = false;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The star is reverted before the error is shown. The error handler runs only
                // while an activity is attached.
                revertFavorite(isFavorite, addressId);
                if (getActivity() != null) {
                    VolleyErrorHandler.handleError(getActivity(), volleyError);
                }
            }
        });
        request2.setAddressId(addressId);
        request2.setFavorite(isFavorite);
        requestManager.execute(request2);
    }

    /**
     * isFavorite is the value the failed request tried to set, so the stored flag becomes its
     * opposite for every address with that id. renderAddresses then redraws the rows and the
     * footer.
     */
    private void revertFavorite(boolean isFavorite, int addressId) {
        if (getActivity() == null || addressInfo == null || addressInfo.addresses == null) {
            return;
        }
        for (Address address : addressInfo.addresses) {
            if (address.id == addressId) {
                address.isFavorite = !isFavorite;
            }
        }
        renderAddresses();
    }

    /**
     * Returns the id of the first configured city whose map code matches, or 0 when the config or
     * its city list is missing or no city matches.
     */
    private int findCityId(int amapCityCode) {
        AppConfig config = AppConfig.getConfig();
        if (config != null && config.cities != null) {
            for (City city : config.cities) {
                if (city.amapCityCode == amapCityCode) {
                    return city.id;
                }
            }
        }
        return 0;
    }
}
