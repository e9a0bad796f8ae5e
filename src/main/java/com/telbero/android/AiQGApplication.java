package com.telbero.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.telbero.android.andfix.HotFixService;
import com.telbero.android.browser.BrowserPlugin;
import com.telbero.android.openIM.InitHelper;
import com.telbero.android.common.TrackerManager;
import com.welnelin.android.arch.tracker.Tracker;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.Gson;
import com.squareup.picasso.Transformation;
import com.telbero.android.api.ApiRoot;
import com.telbero.android.common.ApiHeaderProvider;
import com.telbero.android.common.HttpUtils;
import com.telbero.android.common.LocateUtils;
import com.telbero.android.common.PluginUtils;
import com.telbero.android.common.laboratory.Laboratory;
import com.telbero.android.model.Category;
import com.telbero.android.model.City;
import com.telbero.android.model.User;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.authcode.CheckFraudUtils;
import com.telbero.android.utils.authcode.TongDun;
import com.telbero.android.utils.share.ShareUtils;
import com.welnelin.android.arch.http.RetrofitService;
import com.welnelin.android.arch.platform.BaseApplication;
import com.welnelin.android.nav.NavigationManager;

import java.lang.ref.WeakReference;

import org.cn.plugin.Plugin;
import org.cn.plugin.PluginException;

import timber.log.Timber;

/**
 * The application: sets up the HTTP layer, trackers and tab bar, and keeps the chosen city, area
 * and category (persisted, so a returning user keeps them) and the current activity.
 */
public class AiQGApplication extends BaseApplication {

    public WeakReference<Activity> currentActivity;
    public Transformation roundedTransformation;

    public static AiQGApplication getInstance() {
        return (AiQGApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Fresco's default native memory chunks need its .so files; plain Java buffers work everywhere.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        Laboratory.init(this);
        HttpUtils.init(ApiRoot.getBaseUrl(), new ApiHeaderProvider(ApiRoot.getUserAgent()), debug);
        // The interceptor forces this scheme onto every URL; the base URL's own (http for a local server) is kept.
        RetrofitService.scheme = ApiRoot.getBaseUrl().startsWith("http:") ? RetrofitService.Scheme.HTTP : RetrofitService.Scheme.HTTPS;
        registerActivityLifecycleCallbacks(new AiQGLifecycleHandler());
        PluginUtils.registerPlugin("app", new Plugin() {
            @Override
            public Object invoke(String method, Object... args) throws Exception {
                if ("initVendorSDK".equals(method)) {
                    initVendorSDK();
                    return null;
                }
                throw new PluginException("app has no method " + method);
            }
        });
        Tracker.setTracker(new TrackerManager(this, new org.piwik.sdk.Tracker(ApiRoot.getBaseUrl() + "piwik.php", 1)));
        BrowserPlugin.initialize();
        NavigationManager.init(getCacheDir(),
                new int[]{R.drawable.tab_icon_nearby, R.drawable.tab_icon_fxz, R.drawable.tab_icon_dashboard},
                new int[]{R.drawable.tab_icon_nearby_pressed, R.drawable.tab_icon_fxz_pressed, R.drawable.tab_icon_dashboard_pressed});
    }

    /**
     * Vendor SDKs that may only start after the user accepted the agreement (the splash screen
     * invokes this through the "app" plugin), and the AndFix patch check.
     */
    public void initVendorSDK() {
        TongDun.getInstance().init(this);
        CheckFraudUtils.getInstance().init(this);
        ShareUtils.initShareSdks(this);
        InitHelper.init(this);
        startService(new Intent(this, HotFixService.class));
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    /**
     * The city the user chose, or null on a first run.
     */
    public City getCity() {
        return LocateUtils.getSelectedCity();
    }

    public void putCity(City city) {
        LocateUtils.setSelectedCity(city);
        PreferenceUtils.putInt2(User.CITY_CODE, city != null ? city.amapCityCode : 0);
    }

    public void putArea(City area) {
        LocateUtils.setSelectedArea(area);
    }

    public void putCategory(Category category) {
        PreferenceUtils.putString2("selected_category_pref", new Gson().toJson(category));
    }

    public Activity getActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    public void setActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void clearActivity(Activity activity) {
        if (getActivity() == activity) {
            currentActivity = null;
        }
    }

    /**
     * Picasso transformation that rounds the corners of order thumbnails.
     */
    public Transformation roundedTransformation() {
        if (roundedTransformation == null) {
            roundedTransformation = new RoundedTransformation(getResources().getDisplayMetrics().density * 4);
        }
        return roundedTransformation;
    }

    /**
     * AndFix hot patches can't be applied here (the patch engine is native code that is not part
     * of this build); the patch is only logged.
     */
    public void addPatch(String patchPath) {
        Timber.w("hot patch not applied: %s", patchPath);
    }

    public static class RoundedTransformation implements Transformation {
        public final float radius;

        public RoundedTransformation(float radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            if (output != source) {
                source.recycle();
            }
            return output;
        }

        @Override
        public String key() {
            return "rounded(" + radius + ")";
        }
    }
}
