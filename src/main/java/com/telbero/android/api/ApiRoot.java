package com.telbero.android.api;

import android.preference.PreferenceManager;

import com.telbero.android.AiQGApplication;
import com.telbero.android.model.User;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.PreferenceUtils;

public class ApiRoot {
    public static String getBaseUrl() {
        return "https://m.api.shop.example/";
    }

    // Flips the stored flag, wipes the default preferences and logs out, keeping the flipped flag
    public static void toggleApiSupportTag() {
        // Read before the clear below, because the clear would reset it to false.
        boolean getUserSupport = !PreferenceUtils.getBoolean("apiSupportTag", false);
        PreferenceUtils.clear(PreferenceManager.getDefaultSharedPreferences(AiQGApplication.getInstance().getAppContext()));
        User.logout();
        // Written last, so the flipped value outlasts both the clear and the logout.
        PreferenceUtils.putBoolean("apiSupportTag", getUserSupport);
    }

    public static String getUserAgent() {
        AiQGApplication application = AiQGApplication.getInstance();
        String appVersion = PhoneUtils.getAppVersion(application);
        String osVersion = PhoneUtils.getOsVersion(application);
        // Shape: "iqg/<app> (<device>;Android <os>;Scale/<scale>) DWD_IQG/6.3.1". The trailing
        // 6.3.1 is fixed text, not the app version.
        return "iqg/" + appVersion + " (" + PhoneUtils.getDeviceName() + ";Android " + osVersion + ";Scale/" + String.valueOf(PhoneUtils.getScale()) + ") DWD_IQG" + "/6.3.1";
    }
}
