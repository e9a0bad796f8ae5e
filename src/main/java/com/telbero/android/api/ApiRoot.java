package com.telbero.android.api;

import android.preference.PreferenceManager;

import com.telbero.android.AiQGApplication;
import com.telbero.android.model.User;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.PreferenceUtils;

public class ApiRoot {
    /**
     * The system property api.base.url, when set, points the app at another backend.
     */
    public static String getBaseUrl() {
        return System.getProperty("api.base.url", "https://m.api.shop.example/");
    }

    public static String getApiRoot() {
        return getBaseUrl() + "api/";
    }

    // Flips the stored flag, wipes the default preferences and logs out, keeping the flipped flag
    public static void toggleApiSupportTag() {
        // Read before the clear below, because the clear would reset it to false.
        boolean getUserSupport = !PreferenceUtils.getBoolean("apiSupportTag", false);
        PreferenceUtils.clearAll(PreferenceManager.getDefaultSharedPreferences(AiQGApplication.getInstance().getAppContext()));
        User.logout();
        // Written last, so the flipped value outlasts both the clear and the logout.
        PreferenceUtils.putBoolean("apiSupportTag", getUserSupport);
    }

    public static String getUserAgent() {
        AiQGApplication application = AiQGApplication.getInstance();
        String appVersion = PhoneUtils.getAppVersion(application);
        String osVersion = PhoneUtils.getSystemVersion(application);
        // Shape: "iqg/<app> (<device>;Android <os>;Scale/<scale>) DWD_IQG/6.3.1". The trailing
        // 6.3.1 is fixed text, not the app version.
        return "iqg/" + appVersion + " (" + PhoneUtils.getDeviceModel() + ";Android " + osVersion + ";Scale/" + String.valueOf(PhoneUtils.getScreenDensity()) + ") DWD_IQG" + "/6.3.1";
    }
}
