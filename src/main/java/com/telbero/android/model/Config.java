/*
 * Holds the app's server configuration, parsed by Gson from JSON, and answers lookups for its
 * links and feature flags through static getters. saveInstance stores the whole object as JSON in
 * preferences under CONFIG_TAG. getSavedConfig parses that string once and keeps the result in the
 * static configInstance, which every getter then reads. When no config is stored or a field is
 * empty, each getter falls back to its own preference key, a fixed address or a fixed flag value.
 * The share helpers fill item and user ids into paths and URLs taken from this config.
 */
package com.telbero.android.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.utils.PreferenceUtils;

import java.io.Serializable;

public class Config implements Serializable {

    @SerializedName("offline_log_url")
    public String offlineLogUrl;
    @SerializedName("about_us")
    public String aboutUs;
    @SerializedName("share_url")
    public String shareUrl;
    @SerializedName("share_bargain_url")
    public String newShareUrl;
    @SerializedName("icp_beian")
    public String icpBeianUrl;
    public String faq;
    @SerializedName("coin_guide_url")
    public String coinGuideUrl;
    @SerializedName("recommend_url")
    public String recommendUrl;
    public String agreement;
    @SerializedName("private_agree")
    public String privateAgree;
    @SerializedName("vendor_coupon_guide_url")
    public String vendorCouponGuideUrl;
    /**
     * May be null after parsing; getContacts returns an empty object in that case.
     */
    public IQGContacts contacts;
    @SerializedName("service_time")
    public String serviceTime;
    @SerializedName("tongdun_fingerprint")
    public boolean tongdunFingerPrint;
    @SerializedName("shumei_fingerprint")
    public boolean shumeiFingerPrint;
    @SerializedName("is_write_log")
    public boolean isWriteLog;
    @SerializedName("countdown_badge")
    public boolean countdownBadge;
    @SerializedName("activity_url")
    public String activityUrl;


    /**
     * Cache filled by the first successful getSavedConfig; once set, it is returned without
     * rereading preferences. Gson skips static fields, so it never becomes part of the stored
     * JSON.
     */
    public static Config configInstance = null;
    public static final String CONFIG_TAG = "TagConfig_Server";
    /**
     * Preference keys that the getters below read when the saved config lacks the matching value.
     */
    public static final String TAG_IS_WRITE_LOG = "isWriteLog";
    public static final String TAG_FAQ_URL = "configFaqUrl";
    public static final String TAG_VENDOR_COUPON = "configVendorCouponURL";
    public static final String TAG_SHARE_URL = "shareConfigUrl";
    public static final String TAG_OFFLINE_LOG = "offlineLogUrl";
    public static final String TAG_AFREEMENT = "configAgrrementUrl";
    public static final String TAG_RECOMMEND_URL = "configRecommentUrl";
    public static final String TAG_COIN_GUIDE = "coinGuideUrl";
    public static final String TAG_ABOUT_US = "configAboutUs";
    public static final String TAG_SERVICE_TIME = "configServiceTime";
    public static final String TAG_ACTIVITY_URL = "confihActivityUrl";
    public static final String TAG_COUNTDOWN_BADGE = "configCountdownBadge";

    public static final String REPLACE_ATG = "{sid}";

    /**
     * Without a saved config the tongdunFingerPrint switch counts as on; with one, the server's
     * flag decides, even when it is false.
     */
    public static boolean isTongdunOn() {
        Config config = getSavedConfig();
        return config == null || config.tongdunFingerPrint;
    }

    /**
     * Like isTongdunOn: with no saved config, the Ishumei device fingerprint counts as on.
     */
    public static boolean isShumeiOn() {
        Config config = getSavedConfig();
        return config == null || config.shumeiFingerPrint;
    }

    /**
     * The preference only counts when no config is saved; a saved config with is_write_log false
     * gives false even if the preference is true.
     */
    public static boolean isWriteLog() {
        Config config = getSavedConfig();
        if (config == null) {
            return PreferenceUtils.getBoolean(TAG_IS_WRITE_LOG, false);
        }
        return config.isWriteLog;
    }

    /**
     * Pattern shared by the string getters here: a non-empty config value wins, otherwise the
     * preference under the matching TAG_ key, which yields "" when it was never written.
     */
    public static String getFaqUrl() {
        Config config = getSavedConfig();
        if (config != null && !TextUtils.isEmpty(config.faq)) {
            return config.faq;
        }
        return PreferenceUtils.getString(TAG_FAQ_URL, "");
    }

    public static String getVendorCouponGuideUrl() {
        Config config = getSavedConfig();
        if (config != null && !TextUtils.isEmpty(config.vendorCouponGuideUrl)) {
            return config.vendorCouponGuideUrl;
        }
        return PreferenceUtils.getString(TAG_VENDOR_COUPON, "");
    }

    public static String getNewShareUrl() {
        Config config = getSavedConfig();
        if (config != null && !TextUtils.isEmpty(config.newShareUrl)) {
            return config.newShareUrl;
        }
        return PreferenceUtils.getString(TAG_SHARE_URL, "");
    }

    public static String getOfflineLogUrl() {
        Config config = getSavedConfig();
        if (config != null && !TextUtils.isEmpty(config.offlineLogUrl)) {
            return config.offlineLogUrl;
        }
        return PreferenceUtils.getString(TAG_OFFLINE_LOG, "");
    }

    public static String getAgreeMent() {
        Config config = getSavedConfig();
        if (config != null && !TextUtils.isEmpty(config.agreement)) {
            return config.agreement;
        }
        return PreferenceUtils.getString(TAG_AFREEMENT, "");
    }

    /**
     * Unlike most getters, it falls back to a fixed address in code rather than to a preference,
     * so it never returns an empty string.
     */
    public static String getPrivateAgree(){
        Config config = getSavedConfig();
        if (config != null && !TextUtils.isEmpty(config.privateAgree)) {
            return config.privateAgree;
        }
        return "https://render.company.example/p/app/privacy.html";
    }

    public static String getRecommendUrl() {
        Config config = getSavedConfig();
        if (config != null && !TextUtils.isEmpty(config.recommendUrl)) {
            return config.recommendUrl;
        }
        return PreferenceUtils.getString(TAG_RECOMMEND_URL, "");
    }

    public static String getCoinGuideUrl() {
        Config config = getSavedConfig();
        if (config != null && !TextUtils.isEmpty(config.coinGuideUrl)) {
            return config.coinGuideUrl;
        }
        return PreferenceUtils.getString(TAG_COIN_GUIDE, "");
    }

    public static String getAboutUs() {
        Config config = getSavedConfig();
        if (config != null && !TextUtils.isEmpty(config.aboutUs)) {
            return config.aboutUs;
        }
        return PreferenceUtils.getString(TAG_ABOUT_US, "");
    }

    /**
     * Same pattern as getPrivateAgree: the icp_beian value if non-empty, else a fixed address.
     */
    public static String getIPCInfoUrl() {
        Config config = getSavedConfig();
        if (config != null && !TextUtils.isEmpty(config.icpBeianUrl)) {
            return config.icpBeianUrl;
        }
        return "https://render.company.example/p/app/icp.html";
    }

    public static String getServiceTime() {
        Config config = getSavedConfig();
        if (config != null && !TextUtils.isEmpty(config.serviceTime)) {
            return config.serviceTime;
        }
        return PreferenceUtils.getString(TAG_SERVICE_TIME, "");
    }

    /**
     * No preference fallback here: without a saved config the badge stays hidden.
     */
    public static boolean isShowCountdwonBadge() {
        Config config = getSavedConfig();
        if (config == null) {
            return false;
        }
        return config.countdownBadge;
    }

    public static String getActivityUrl() {
        Config config = getSavedConfig();
        if (config != null && !TextUtils.isEmpty(config.activityUrl)) {
            return config.activityUrl;
        }
        return PreferenceUtils.getString(TAG_ACTIVITY_URL, "");
    }

    /***
     * 获取保存的配置文件
     */
    public static Config getSavedConfig() {
        // Stays null unless a stored string is parsed, so a missing config returns null and leaves
        // configInstance unset, which lets a later call retry after saveInstance.
        Config config = null;
        if (configInstance != null) {
            return configInstance;
        }
        // Reads the JSON written by saveInstance; null is the default when nothing was saved, and
        // both null and "" skip parsing.
        String strConfig = PreferenceUtils.getString(CONFIG_TAG, null);
        if (!TextUtils.isEmpty(strConfig)) {
            Gson gson = new Gson();
            // The parse result is cached before returning, so later getters skip both the
            // preference read and the Gson parse.
            configInstance = gson.fromJson(strConfig, new TypeToken<Config>() {
            }.getType());
            config = configInstance;
        }
        return config;
    }

    /**
     * A fresh empty IQGContacts is returned but not stored, so changes made to it are not kept on
     * this config.
     */
    public IQGContacts getContacts() {
        if (contacts == null) {
            return new IQGContacts();
        }
        return contacts;
    }

    /**
     * Fills every "{#itemId#}" and "{#shareId#}" placeholder in path. For example,
     * "p?id={#itemId#}&s={#shareId#}" with itemId "42" and logged-in user id 7 gives
     * "p?id=42&s=7".
     */
    public static String getShareMiniPath(String path, String itemId) {
        String pamaPath = path;
        User user = User.getLoggedInUser();
        String userId;
        if (user != null) {
            userId = String.valueOf(user.id);
        } else {
            // A logged-out caller gets the shareId placeholder replaced by an empty string, so no
            // placeholder text is left in the path.
            userId = "";
        }
        pamaPath = pamaPath.replace("{#itemId#}", String.valueOf(itemId));
        pamaPath = pamaPath.replace("{#shareId#}", userId);
        return pamaPath;
    }

    /**
     * Builds base + "?id=" + itemId, then adds "&shareId=" + user id for a logged-in user. For
     * itemId "42" and user 7 this gives base?id=42&shareId=7; a logged-out caller gets base?id=42.
     */
    public static String getShareUrl(String itemId, boolean isBargain, int lastPrice) {
        String shareUrl = getNewShareUrl();
        if (TextUtils.isEmpty(shareUrl)) {
            // String resource used when neither the saved config nor the TAG_SHARE_URL preference
            // gives a share URL.
            shareUrl = AiQGApplication.getInstance().getString(R.string.url_share_default);
        }
        shareUrl = shareUrl + "?id=" + itemId;
        //最后是推荐人字段
        User user = User.getLoggedInUser();
        if (user != null) {
            shareUrl += "&shareId=" + user.id;
        }
        return shareUrl;
    }

    /**
     * Writes this object to the preference that getSavedConfig reads. configInstance is not
     * updated here, so a config that is already cached keeps being served.
     */
    public void saveInstance() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        PreferenceUtils.putString2(CONFIG_TAG, json);
    }
}
