/*
 * Drives the launch screen: it either starts a one-second countdown straight away or first fetches
 * the app configuration, then leaves for the next screen. The config response is parsed and saved
 * to preferences and the city provider on a background task. On the main thread that task posts
 * update info, picks at most one advertisement and starts the countdown. Each tick runs on the UI
 * thread and reads the shared fields countdown, currentAd and adImageLoaded to decide whether to
 * keep showing the ad or call checkAgreementAndProceed. That method confirms the user agreement,
 * initialises push, and then opens the ad link, the guide page or the home page. Unpaid orders
 * close to expiry also get a one-time system notification while the config is saved.
 */
package com.telbero.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnelin.android.vendor.RpcEngine;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.api.AppConfigRequest;
import com.telbero.android.api.LocalStorageRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.HttpUtils;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.PluginUtils;
import com.telbero.android.common.agreement.Agreement;
import com.telbero.android.common.agreement.AgreementDialog;
import com.telbero.android.dao.CityProviderHelper;
import com.telbero.android.dao.OrderProviderHelper;
import com.telbero.android.event.AppUpdateEvent;
import com.telbero.android.event.LocationNotifyEvent;
import com.telbero.android.model.AppConfig;
import com.telbero.android.model.City;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Order;
import com.telbero.android.model.SavedAdvertisement;
import com.telbero.android.model.User;
import com.telbero.android.model.WillShowAdvertisement;
import com.telbero.android.ui.activity.BannerShareActivity;
import com.telbero.android.ui.activity.CompletedOrdersActivity;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.UserGuideActivity;
import com.telbero.android.ui.widget.AdHelper;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.DateUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.SystemUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.image.ImageUtils;
import com.telbero.android.utils.logdata.LogDataUtils;
import com.telbero.android.utils.order.OrderUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Implements ISimpleDialogListener only to react to a positive click on the dialog with request
 * code 1122; the other two callbacks are empty.
 */
public class SplashScreenFragment extends BaseFragment implements ISimpleDialogListener {
    private RequestManager requestManager;
    private City city;
    private TextView versionText;
    private ImageView adImage;
    private RelativeLayout adLayout;
    private Button skipButton, detailButton;
    /**
     * The ad chosen by showAds. The countdown, the detail button, openBannerShare and
     * initPushAndJump all read this field rather than a local copy.
     */
    private WillShowAdvertisement currentAd;
    /**
     * Tick counter for the countdown. It is read and incremented only inside the runnable posted
     * to the UI thread, and it is never reset, so a second startCountdown continues from the
     * current value.
     */
    private volatile int countdown = 0;
    /**
     * Set true only when the ad image finishes loading. The countdown shows the ad only when this
     * is true and currentAd is non-null.
     */
    private boolean adImageLoaded;
    private ArrayList<WillShowAdvertisement> adList;
    /**
     * Non-null only after the detail button is tapped on an ad with a URL. initPushAndJump uses it
     * to choose between opening the ad link and going to the main screens.
     */
    private String jumpUrl = null;
    /**
     * Filled from the latest LocationNotifyEvent. It is used only when no city is stored yet, and
     * is passed to the guide page, where it may still be null if no event arrived.
     */
    private City locationCity;
    /**
     * Shown-count records keyed by ad id as a string, each holding a date and a count for that
     * date. They are loaded in showAds and saved back after every change.
     */
    private Map<String, SavedAdvertisement> savedAds;
    /**
     * Taken when the view is created, so the durations logged in proceedToMain cover inflation,
     * the config request and the countdown.
     */
    private long startTime;
    /**
     * Background task that parses the config response. It is kept here so onDestroyView can cancel
     * it.
     */
    private AsyncTask configTask;
    /**
     * Single-thread scheduler for the countdown ticks. startCountdown replaces it with a new one
     * each time; onDestroyView and checkAgreementAndProceed shut it down.
     */
    private ScheduledExecutorService scheduler;
    private ImageView logoImage;

    public static Fragment newInstance() {
        return new SplashScreenFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Start of the splash duration measured in proceedToMain.
        startTime = System.currentTimeMillis();
        View view = inflater.inflate(R.layout.fragment_splash_screen, container, false);
        versionText = (TextView) view.findViewById(R.id.text_version);
        adImage = (ImageView) view.findViewById(R.id.image_ad);
        logoImage = (ImageView) view.findViewById(R.id.imageview);
        adLayout = (RelativeLayout) view.findViewById(R.id.layout_ad);
        skipButton = (Button) view.findViewById(R.id.button_skip);
        detailButton = (Button) view.findViewById(R.id.button_detail);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        // Registration is needed so location events can arrive while the splash is visible.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling without interrupting lets doInBackground finish its preference writes but
        // skips onPostExecute. That method would otherwise touch views that are gone.
        if (configTask != null) {
            configTask.cancel(false);
        }
        // Stops further ticks, which would call getActivity() and update views after the fragment
        // is detached.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationNotifyEvent event) {
        // Only the fields the guide page needs are copied from the event. A newer event replaces
        // the whole object.
        locationCity = new City();
        locationCity.name = event.city;
        locationCity.address = event.address;
        locationCity.amapCityCode = event.cityCode;
        locationCity.lat = event.latitude;
        locationCity.lng = event.longitude;
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Any other request code is ignored.
        if (requestCode == 1122) {
            getActivity().finish();
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    private void initViews() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        versionText.setText(getString(R.string.version_name_format, SystemUtils.getVersionName(getActivity())));
        city = AiQGApplication.getInstance().getCity();
        requestManager = RequestManager.getInstance();
        //有当前城市并且没开启新的功能（不需要检查订单过期）不请求接口
        if (city != null && !OrderUtils.isUnpayOrderSupported()) {
            startCountdown();
        } else {
            // Every other case, including a first launch with no city, goes through the config
            // request. Its success and error paths both end by starting the countdown.
            AppConfigRequest request = createConfigRequest();
            requestManager.execute(request);
        }

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping leaves jumpUrl null, so initPushAndJump goes to the home or guide page.
                checkAgreementAndProceed();
                UmengEventWrapper.onAdvertisementSkip(getActivity());
            }
        });
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentAd != null) {
                    // An ad without a URL makes the detail button do nothing. The countdown keeps
                    // running.
                    if (TextUtils.isEmpty(currentAd.url)) return;
                    jumpUrl = currentAd.url;
                    checkAgreementAndProceed();
                    UmengEventWrapper.onAdvertisementDetails(getActivity());
                }
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private AppConfigRequest createConfigRequest() {
        AppConfigRequest.Builder builder = new AppConfigRequest.Builder();
        // Without a stored city no zone id is sent.
        if (city != null) {
            builder.setZoneId(city.id);
        }
        // The stored timeStamp is sent only when present and non-empty.
        String timeStamp = PreferenceUtils.getString("timeStamp", null);
        if (!TextUtils.isEmpty(timeStamp)) {
            builder.setTimeStamp(timeStamp);
        }
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // The listener runs on the main thread, so parsing and the many preference and
                // database writes are moved to a background task. Only the UI work is done in
                // onPostExecute.
                configTask = new AsyncTask<Object, Object, Envelope<AppConfig>>() {

                    @Override
                    protected void onPostExecute(Envelope<AppConfig> envelope) {
                        // A null envelope means parsing failed or the response had no status. The
                        // ads cached from an earlier launch are used instead and the countdown
                        // still starts.
                        if (envelope == null) {
                            ToastUtils.showStringResToast(R.string.network_err);
                            loadAds();
                            resumeCountdown();
                            return;
                        }
                        try {
                            // The update event is sticky so a subscriber created later, after the
                            // switch to the next activity, still receives it.
                            if (envelope.data.updateInfo != null && getActivity() != null) {
                                EventBus.getDefault().postSticky(new AppUpdateEvent(envelope.data.updateInfo)); // 发送关于更新消息
                            }

                            // 保存未支付订单信息
                            OrderUtils.saveUnpayOrder(envelope.data);
                            // The fresh list is cached for the offline paths in loadAds. Today's
                            // shown counts are copied onto it before one ad is picked.
                            adList = envelope.data.advertisement;
                            if (adList != null) {
                                AdHelper.saveWillShowAds(adList);
                                AdHelper.applyShowedCounts(adList, AdHelper.loadShowedAds());
                                showAds(adList);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // Reached even when the block above throws, for example when data is null
                        // for a non-success status code, so the splash always moves on.
                        startCountdown();
                    }

                    @Override
                    protected Envelope<AppConfig> doInBackground(Object... objects) {
                        Envelope<AppConfig> envelope;
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<Envelope<AppConfig>>() {
                            }.getType();
                            envelope = gson.fromJson(response, type);
                        } catch (Throwable e) {
                            Timber.e("数据解析异常了\n");
                            Timber.d(e);
                            return null;
                        }
                        if (envelope != null && envelope.status != null) {
                            // Everything below writes server values into preferences and the city
                            // provider. Keys with no value in the response keep their old value,
                            // except fx and more_section, which are overwritten with an empty
                            // string or null.
                            if(envelope.status.code == 10000 && envelope.data != null){
                                if (envelope.data != null) {
                                    envelope.data.saveConfig();
                                    PreferenceUtils.putInt2("timeCount", envelope.data.notificationCount);
                                    PreferenceUtils.putInt2("key.notice.count", envelope.data.couponNotice);

                                }
                                if (envelope.data.getFxGuideTopicIcon() != null) {
                                    PreferenceUtils.putString2("fx", envelope.data.getFxGuideTopicIcon());
                                } else {
                                    PreferenceUtils.putString2("fx", "");
                                }
                                if (envelope.data.getContactService() != null && envelope.data.getContactService().getCompanyWechat() != null) {
                                    PreferenceUtils.putString2("companyWeiXin", envelope.data.getContactService().getCompanyWechat());
                                }
                                try {
                                    if (envelope.data.cities != null) {
                                        // The city table is replaced as a whole, delete before
                                        // insert, so cities the server dropped disappear. This
                                        // happens only when the response carries a city list.
                                        CityProviderHelper.deleteAllCities(getActivity());
                                        CityProviderHelper.insertCities(getActivity(), envelope.data.cities); // cache the cities list
                                        if(city != null) {
                                            // The loop variable shadows the field, hence the
                                            // qualified SplashScreenFragment.this.city. A matching
                                            // id replaces the stored city, both here and in the
                                            // application, with the server's newer copy.
                                            for (City city : envelope.data.cities) {
                                                //更新当期的城市
                                                if (city.id == SplashScreenFragment.this.city.id) {
                                                    SplashScreenFragment.this.city = city;
                                                    AiQGApplication.getInstance().putCity(SplashScreenFragment.this.city);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Shares the try block with the city update, so a failure
                                    // there also skips the expiry notifications. Either failure is
                                    // only printed.
                                    notifyExpiringOrders(getActivity(), envelope.status.serverTime);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }

                                // Four values from the config section are mirrored into separate
                                // preference keys next to its own saveInstance().
                                if (envelope.data.config != null) {
                                    envelope.data.config.saveInstance();
                                    PreferenceUtils.putString2("configVendorCouponURL", envelope.data.config.vendorCouponGuideUrl);
                                    PreferenceUtils.putString2("coinGuideUrl", envelope.data.config.coinGuideUrl);
                                    PreferenceUtils.putString2("offlineLogUrl", envelope.data.config.offlineLogUrl);
                                    PreferenceUtils.putBoolean2("isWriteLog", envelope.data.config.isWriteLog);
                                }
                                if (envelope.data != null) {
                                    envelope.data.saveBannner();
                                }
                                if(envelope.data.shareConfig != null){
                                    AppConfig.saveShareConfig(envelope.data.shareConfig);
                                }
                                if(envelope.data.shareWebConfig != null){
                                    AppConfig.saveShareWebConfig(envelope.data.shareWebConfig);
                                }
                                // A missing section stores null, so a section from an earlier
                                // launch does not linger.
                                if(envelope.data.moreSections != null){
                                    String moreSection = new Gson().toJson(envelope.data.moreSections);
                                    PreferenceUtils.putString2("more_section", moreSection);
                                }else{
                                    PreferenceUtils.putString2("more_section", null);
                                }
                                
                                // Called even when oneshotLogin is absent; what a null means is
                                // left to AppConfig.
                                AppConfig.saveOneshotLogin(envelope.data.oneshotLogin);
                                // Only the value 2 has an effect; see handleAction.
                                handleAction(envelope.data.cleanLocalStorage);
                            }
                            return envelope;
                        }
                        return null;
                    }
                };
                // Started through CommonUtils rather than execute(), so the executor choice lies
                // there.
                CommonUtils.executeTask(configTask);
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path does nothing if the fragment is no longer attached. In that case
                // no countdown starts.
                if (getActivity() != null) {
                    VolleyErrorHandler.handleError(getActivity(), error);
                    loadAds();
                    resumeCountdown();
                }
            }
        });
        return builder.build();
    }

    private void resumeCountdown() {
        startCountdown();
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // A fresh scheduler is created on each call and stored in the field, so a later shutdown
        // stops only the newest one.
        scheduler = Executors.newScheduledThreadPool(1);
        // Initial delay 0 and period 1 second. Ticks 0 and 1 do nothing but count, so the earliest
        // exit comes about two seconds after start.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Views and navigation must be touched on the UI thread. Each tick posts its work
                // there, and countdown is incremented in that same runnable.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks 2 to 6 are the ad window. The skip label counts down 7-countdown,
                        // showing 5 at tick 2 and 1 at tick 6. If no ad image has loaded by tick
                        // 2, the splash leaves right away.
                        if (countdown >= 2 && countdown < 7) {
                            if (currentAd != null && adImageLoaded) {
                                adImage.setVisibility(View.VISIBLE);
                                logoImage.setVisibility(View.GONE);
                                adLayout.setVisibility(View.VISIBLE);
                                if (currentAd.getUrl() == null) {
                                    detailButton.setVisibility(View.INVISIBLE);
                                }
                                // The label is the localized word for skip followed by the seconds
                                // left.
                                String tip = "跳过" + (7 - countdown);
                                skipButton.setText(tip);
                            } else {//没有广告或者广告没有下载成功的情况
                                scheduler.shutdownNow();
                                checkAgreementAndProceed();
                            }
                        } else if (countdown >= 2) {
                            scheduler.shutdownNow();
                            checkAgreementAndProceed(); // transfer to next activity
                        }
                        ++countdown;
                    }
                });
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * 遍历并显示广告
     */
    private void showAds(ArrayList<WillShowAdvertisement> list) {
        // Read fresh so the daily counts reflect earlier launches.
        savedAds = AdHelper.loadShowedAds();
        // Walks the list in server order and stops at the first ad that may be shown, so at most
        // one image is requested per launch. If none qualifies, currentAd is left as the last
        // element and adImageLoaded stays false.
        for (int i = 0; i < list.size(); i++) {
            currentAd = list.get(i);
            boolean willShow = false;
            // An ad with no record, or no saved map at all, is shown if active. An ad whose record
            // is from an earlier date also shows, because its count is reset.
            if (AdHelper.isAdvertisementActive(currentAd)) {
                if (savedAds != null) {
                    SavedAdvertisement savedAd;
                    savedAd = savedAds.get(currentAd.getId() + "");
                    if (savedAd != null) {
                        String date = DateUtils.getCurrentDate();
                        String fetchedDate = savedAd.getTime();


                        //日期没变化时看是否还有剩余展示次数；日期变化时重置计数
                        if (date.equals(fetchedDate)) {
                            // Example: willShowCount 3 with a record stamped today at count 3 is
                            // skipped; at count 2 it is shown and the count becomes 3 once the
                            // image loads.
                            if (savedAd.getShowedCount() < currentAd.getWillShowCount()) {
                                willShow = true;
                            }
                        } else {
                            // Resetting here and saving at once means the increment in onSuccess
                            // counts from zero for the new day.
                            savedAd.setShowedCount(0);
                            savedAd.setTime(date);
                            AdHelper.saveShowedAds(savedAds);
                            willShow = true;
                        }
                    } else {
                        willShow = true;
                    }
                } else {
                    willShow = true;
                }
            }
            if (willShow) {
                String imageUrl = currentAd.getImageUrl();
                int height = currentAd.getHeight();
                // The aspect ratio is passed to the loader for scaling; for example 1080 by 1920
                // gives 0.5625.
                float ratio = (float) currentAd.getWidth() / height;
                ImageUtils.getInstance().displayImageScaled(
                        adImage, imageUrl, ImageUtils.DisplayType.RECT, new ImageUtils.CallBack() {
                            @Override
                            public void onSuccess() {
                                // This is the flag the countdown checks. An image that arrives
                                // after tick 2 is never shown, because the countdown has already
                                // moved on.
                                adImageLoaded = true;
                                if (savedAds == null) {
                                    savedAds = new HashMap<>();
                                }
                                SavedAdvertisement savedAd;
                                // A count is added only when the image actually loads. A failed
                                // load leaves the count alone, so the ad can be tried again on a
                                // later launch.
                                savedAd = savedAds.get(currentAd.getId() + "");

                                if (savedAd == null) {
                                    savedAd = new SavedAdvertisement(currentAd.getId(), currentAd.getTitle(), DateUtils.getCurrentDate());
                                }
                                savedAd.setShowedCount(savedAd.getShowedCount() + 1);
                                savedAds.put(savedAd.getId() + "", savedAd);

                                AdHelper.saveShowedAds(savedAds);
                                UmengEventWrapper.onAdvertisementShow(getActivity());
                            }

                            @Override
                            public void onFailure() {
                                adImageLoaded = false;
                            }
                        }, ratio);
                // Returning here stops the loop, which keeps currentAd pointing at the ad being
                // loaded when onSuccess reads it.
                return;
            }
        }
    }

    private void loadAds() {
        // Used when the network or parsing failed. It reads the list saved by a previous
        // successful config response and does nothing if none exists.
        adList = AdHelper.loadWillShowAds();
        if (adList == null) return;
        // Saved counts are reapplied so the per-day limits in showAds hold for cached ads too.
        AdHelper.applyShowedCounts(adList, AdHelper.loadShowedAds());//重新设置已展示次数
        showAds(adList);
    }

    /**
     * 没有城市时进入引导页，否则进入首页
     */
    private void proceedToMain() {
        // The guard stops the splash from starting a second activity if the activity is already
        // closing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (city == null) { // 首次进入
                Intent intent = new Intent(getActivity(), UserGuideActivity.class);
                // No stored city means a first launch, so the guide page gets the located city,
                // which may be null.
                intent.putExtra("city_extra", locationCity);
                startActivity(intent);
                ActivityTransitions.exitTransition(getActivity());
                // Logs the milliseconds since onCreateView. Both branches log the same
                // measurement.
                LogDataUtils.logDuration(System.currentTimeMillis() - startTime);
            } else {
                startActivity(new Intent(getActivity(), HomeActivity.class));
                ActivityTransitions.exitTransition(getActivity());
                LogDataUtils.logDuration(System.currentTimeMillis() - startTime);
            }
            getActivity().finish();
        }
    }

    private void openBannerShare() {
        Intent intent = new Intent(getActivity(), BannerShareActivity.class);
        // Passes the ad's URL; initPushAndJump calls this only for links that are not in-app.
        intent.putExtra("tagUrl", currentAd.url);
        startActivity(intent);
        ActivityTransitions.exitTransition(getActivity());
    }

    private void initPushAndJump() {
        try {
            // Push and plugin setup run only after the agreement check has passed. Any exception
            // is printed and does not stop navigation.
            PluginUtils.invokePlugin("app", "initVendorSDK");

            PushManager.getInstance().initialize(getActivity().getApplicationContext());
            // Routes the push SDK's debug output into Timber.
            PushManager.getInstance().setDebugLogger(getActivity().getApplicationContext(), new IUserLoggerInterface() {

                @Override
                public void log(String s) {
                    Timber.d(s);
                }
            });

            User user = User.getLoggedInUser();
            if (user != null) {
                // Tags the device with the logged-in user's mobile number. The push result code is
                // only printed.
                Tag t = new Tag();
                t.setName(String.valueOf(user.mobile));

                int code = PushManager.getInstance().setTag(getActivity(), new Tag[]{t}, t.getName());
                System.out.println("Push code: " + code);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //如果存在跳转链接
        if (!TextUtils.isEmpty(jumpUrl)) {
            // 如果是应用内链接，直接打开
            if (JumpService.isTelberoUrl(currentAd.url)) {
                // jumpUrl was copied from currentAd.url, so both hold the same link here.
                JumpService.openUrl(getActivity(), currentAd.url);
            } else {
                openBannerShare();
            }
            // Finishing drops the splash from the back stack, so going back from the ad target
            // does not return to it.
            getActivity().finish();
        } else {
            proceedToMain();
        }

    }

    private void handleAction(int action) {
        // The value comes from the config's cleanLocalStorage field. Local login data is cleared
        // before the server is told, and this runs on the config task's background thread.
        if (action == 2) {//Logout the user
            User.logout();
            User.clearLoggedInUser();
            PreferenceUtils.remove2("bindedMobile");
            PreferenceUtils.remove2("bindedOauth");
            // The reply and errors of this request are ignored by the empty listeners below.
            LocalStorageRequest request = createLocalStorageRequest(action);
            requestManager.execute(request);
        }
    }

    private LocalStorageRequest createLocalStorageRequest(int action) {
        LocalStorageRequest request = new LocalStorageRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setType(action);
        return request;
    }

    /**
     * 通知即将过期的订单，每个订单只通知一次
     */
    private void notifyExpiringOrders(Context context, long serverTime) {
        // The two false arguments select which orders are returned; this method does not filter
        // them further except by expiry.
        ArrayList<Order> unpayOrders = OrderProviderHelper.queryOrders(context, false, false);
        if (unpayOrders == null || unpayOrders.isEmpty()) {
            return;
        }
        String key = "order_id";

        for (Order order : unpayOrders) {
            // Skips orders already notified and orders more than 86400 from expiry, measured in
            // the units of serverTime.
            if (!isOrderExpiring(order.expiresAt, serverTime, order.id + "")) {
                continue;
            }
            showExpiryNotification(order.id, order.itemName);

            // The set is re-read for every order, so ids added earlier in this loop are kept when
            // it is written back.
            Set<String> orderIds = PreferenceUtils.getStringSet(key);
            if (orderIds == null) {
                orderIds = new HashSet<>();
            }

            // Recording the id makes isOrderExpiring false for this order on later launches, so
            // each order is notified at most once.
            orderIds.add(order.id + "");
            PreferenceUtils.putStringSet2(key, orderIds);
        }

    }

    private boolean isOrderExpiring(long expiresAt, long serverTime, String id) {
        String key = "order_id";
        Set<String> orderIds = PreferenceUtils.getStringSet(key);
        // True when nothing has been recorded yet or this id is not among the recorded ids.
        boolean notificationIsNotSent = orderIds == null || !orderIds.contains(id);

        long secondsLeft = expiresAt - serverTime;
        // Example: expiresAt 1,000,000 and serverTime 950,000 leave 50,000, which is within the
        // limit. Orders already past expiry give a negative value and also count.
        boolean orderIsExpiring = secondsLeft <= 86400L;

        return notificationIsNotSent &&
                orderIsExpiring;
    }

    private void showExpiryNotification(int id, String itemName) {
        // getActivity() is called from the config task's background thread and assumes the
        // fragment is still attached.
        NotificationManager notificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            Timber.e("cannot find notification service");
            return;
        }
        String defaultId = "default";
        // Notification channels exist only from API 26. Creating the same id again each time is
        // harmless, since creating an existing channel updates it rather than adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(defaultId,
                    "默认",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }

        String bigText = "您的订单" + itemName + "就要过期啦，赶紧去兑换吧！";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(),
                getActivity().getPackageName());
        builder.setSmallIcon(R.drawable.ic_stat_qinzi);
        builder.setContentTitle(bigText);
        builder.setContentText("您的订单就要过期啦，赶紧去兑换吧！");
        builder.setTicker(bigText);
        // -1 is Notification.DEFAULT_ALL, which turns on the default sound, vibration and lights.
        builder.setDefaults(-1);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setChannelId(defaultId);

        Intent notificationIntent = new Intent(getActivity(), CompletedOrdersActivity.class);
        // Opens the completed-orders screen on the page with index 1.
        notificationIntent.putExtra("start_page", 1);

        // FLAG_ONE_SHOT makes the tap intent usable only once.
        builder.setContentIntent(PendingIntent.getActivity(getActivity(), 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT));
        Notification notification = builder.build();
        // The order id is the notification id, so a repeat for the same order replaces the earlier
        // notification instead of adding one.
        notificationManager.notify(id, notification);
    }

    public void checkAgreementAndProceed () {
        // Stopping the ticks first means the countdown cannot trigger this method again while the
        // agreement request is in flight.
        scheduler.shutdownNow();
        // Read before the request so the dialog decision uses the local flag as it was at the time
        // of the call.
        final boolean isAgree = PreferenceUtils.getBoolean("isAgree", false);
        HashMap<String, String> map = new HashMap();
        ApiManager.get2("api/user/agreement_change", map, new ApiResultListener<Agreement>() {
            @Override
            public void onResult(Envelope<Agreement> envelope) {
                // If the request fails, a user who agreed before continues as usual. Anyone else
                // gets an error toast and the process exits 500 ms later.
                if(!envelope.isSuccess()) {
                    if(HttpUtils.isAgreed()){
                        //同意过就走老流程
                        initPushAndJump();
                    }else {
                        ToastUtils.showMessageToast("未知错误，请重启APP");
                        RpcEngine.postToMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.exit(0);
                            }
                        }, 500);
                    }
                } else {
                    try {
                        Agreement agreement = envelope.data;
                        // && binds tighter than ||, so the dialog path applies to an anonymous
                        // user who has never agreed, or whenever the server requires confirmation.
                        if (!isAgree && User.getLoggedInUser() == null
                                || agreement != null && agreement.isNeedConfirm()) {
                            // With nothing to show, agreement is recorded without asking the user.
                            if (agreement == null || TextUtils.isEmpty(agreement.getContent())) {
                                PreferenceUtils.putBoolean2("isAgree", true);
                                initPushAndJump();
                            } else {
                                AgreementDialog dialog = new AgreementDialog();
                                // Accepting continues to push setup and navigation; declining
                                // exits the process after 500 ms.
                                dialog.show(getActivity(), agreement, new AgreementDialog.OnAgreementClickListener() {
                                    @Override
                                    public boolean onAgreementClick(boolean result) {
                                        if (result) {
                                            initPushAndJump();
                                        } else {
                                            RpcEngine.postToMainThreadDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    System.exit(0);
                                                }
                                            }, 500);
                                        }
                                        // The return value is passed back to AgreementDialog; its
                                        // meaning is decided there.
                                        return false;
                                    }
                                });
                            }
                        } else {
                            initPushAndJump();
                        }
                    }catch (Throwable e) {
                        // A crash while handling a successful reply is treated the same as a
                        // failed request.
                        e.printStackTrace();
                        if(HttpUtils.isAgreed()){
                            //同意过就走老流程
                            initPushAndJump();
                        }else {
                            ToastUtils.showMessageToast("未知错误，请重启APP");
                            RpcEngine.postToMainThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    System.exit(0);
                                }
                            }, 500);
                        }
                    }
                }

            }
        }, Agreement.class);
    }


}
