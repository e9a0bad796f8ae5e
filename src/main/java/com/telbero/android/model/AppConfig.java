/*
 * Holds the app configuration that Gson builds from the server response, and keeps parts of it
 * available between uses. saveConfig publishes an instance as the process-wide config, which
 * getConfig and getMerchantJoinInfo then read. Banners, share settings, the one-shot-login flag
 * and the waiting-payment order id are written through PreferenceUtils, so static getters can read
 * them later without a config instance. Banners also live in a static in-memory list that
 * getSavedBanner fills lazily from the stored JSON. The nested classes are Serializable holders
 * for sections of the same payload.
 */
package com.telbero.android.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.base.GsonClient;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.html.SdkCheckUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AppConfig implements Serializable {

    /**
     * Preference key for the waiting-payment order id; saveUnpayOrder, clearUnpayOrder and
     * getUnpayOrderId all use it.
     */
    public static final String PRE_UNPAY_ORDER = "preUnpayOrder";
    /**
     * Preference key under which saveBannner stores the banner list as JSON, or an empty string
     * when there are none.
     */
    public static final String PRE_BANNER_TAG = "preBannerTag";
    public static final String SHARE_CONFIG = "shareConfig";
    public static final String ONE_SHOT_LOGIN = "one_shot_login";
    /**
     * In-memory banner cache shared by every instance: set by saveBannner, nulled by clearBanner,
     * and refilled from preferences by getSavedBanner.
     */
    public static ArrayList<Banner> bannerArrayList;

    @SerializedName("new_version")
    public UpdateInfo updateInfo;
    @SerializedName("banner")
    public ArrayList<Banner> banners;
    @SerializedName("notification")
    public int notificationCount;
    @SerializedName("category")
    public ArrayList<Category> categories;
    @SerializedName("ad")
    public ArrayList<WillShowAdvertisement> advertisement;
    /**
     * 城市列表
     */
    @SerializedName("zone")
    public ArrayList<City> cities;
    /**
     * 更多
     */
    @SerializedName("more_section")
    public ArrayList<MoreSection> moreSections;

    /**
     * Process-wide current config, assigned by saveConfig; null until that has run.
     */
    public static AppConfig mAppConfig;

    @SerializedName("coupon_notice")
    public int couponNotice;

    @SerializedName("share_mini")
    public ShareConfig shareConfig;

    @SerializedName("share_h5")
    public ShareWebConfig shareWebConfig;

    @SerializedName("oneshot_login")
    public boolean oneshotLogin;

    /**
     * Id of an order awaiting payment, persisted by saveUnpayOrder; 0 stands for none.
     */
    @SerializedName("order_waiting_payment")
    public int unPayOrderId;

    @SerializedName("clean_local_storage")
    public int cleanLocalStorage;

    @SerializedName("locate_zone")
    public LocateZone locateZone;

    /**
     * 活动配置
     */
    @SerializedName("activity_config")
    public ActivityConfig activityConfig;

    @SerializedName("fx_guide_topic_icon")
    public String fxGuideTopicIcon;

    @SerializedName("contact_service")
    public ContactService contactService;

    /**
     * 客服信息
     */
    public static class ContactService implements Serializable {

        @SerializedName("tel")
        public String tel;

        @SerializedName("weixin")
        public String weixin;

        /**
         * 客服号
         */
        @SerializedName("company_wechat")
        public String companyWechat;

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getCompanyWechat() {
            return companyWechat;
        }

        public void setCompanyWechat(String companyWechat) {
            this.companyWechat = companyWechat;
        }
    }

    /**
     * Zone data from the locate_zone key; enabled is an int, and isEnabled returns it as is rather
     * than as a boolean.
     */
    public static class LocateZone implements Serializable {
        public long id;
        public String name;
        public double lat;
        public double lng;
        public int enabled;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(long lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public int isEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }
    }

    public static class ActivityConfig implements Serializable {
        public ActivityInvitationRecord getInvitationRecord() {
            return invitationRecord;
        }

        public void setInvitationRecord(ActivityInvitationRecord invitationRecord) {
            this.invitationRecord = invitationRecord;
        }

        @SerializedName("activity_invitation_record_config")
        public ActivityInvitationRecord invitationRecord;
    }

    public static class ActivityInvitationRecord implements Serializable {

        public String icon;
        public String link;

        /**
         * Start and end of the invitation-record activity, copied unchanged from the timestamp
         * keys with no unit conversion here.
         */
        @SerializedName("start_time_timestamp")
        public long startTime;

        @SerializedName("end_time_timestamp")
        public long endTime;

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }


        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

    }

    public Config config;

    /**
     * Returns the instance saveConfig last published, or null before the first call.
     */
    public static AppConfig getConfig() {
        return mAppConfig;
    }

    /**
     * Copies this instance's unPayOrderId into preferences, so getUnpayOrderId can return it later
     * without the config object.
     */
    public void saveUnpayOrder() {
        PreferenceUtils.putInt(PRE_UNPAY_ORDER, unPayOrderId);
    }

    public static void clearUnpayOrder() {
        PreferenceUtils.putInt(PRE_UNPAY_ORDER, 0);// 0表示没有待支付订单
    }

    /**
     * Reads the stored id, defaulting to 0 (no waiting order) when nothing was saved.
     */
    public static int getUnpayOrderId() {
        return PreferenceUtils.getInt(PRE_UNPAY_ORDER, 0);
    }

    public void saveConfig() {
        // The class-level lock serialises concurrent publishers of the shared config.
        synchronized (AppConfig.class) {
            mAppConfig = this;
        }
    }

    /**
     * Updates the memory cache and the stored JSON together, so a later getSavedBanner returns the
     * same list whether or not the cache survives. Null or empty banners store an empty string,
     * which getSavedBanner treats as nothing saved.
     */
    public void saveBannner() {
        bannerArrayList = this.banners;
        if (bannerArrayList == null || bannerArrayList.size() == 0) {
            PreferenceUtils.putString(PRE_BANNER_TAG, "");
        } else {
            PreferenceUtils.putString(PRE_BANNER_TAG, new Gson().toJson(banners));
        }
    }

    /**
     * Drops only the in-memory copy; the stored JSON stays, so the next getSavedBanner reloads it.
     */
    public static void clearBanner() {
        bannerArrayList = null;
    }

    /**
     * Requires a non-empty saved list and SdkCheckUtils.isSdk14OrHigher().
     */
    public static boolean showBanner() {
        // The first getSavedBanner call fills the cache if needed, so the second call just returns
        // it.
        return getSavedBanner() != null && getSavedBanner().size() > 0 && SdkCheckUtils.isSdk14OrHigher();
    }

    /**
     * Returns the cached list; on a cache miss it parses the stored JSON into ArrayList<Banner>
     * and caches it, and it returns null when neither exists. The anonymous TypeToken keeps the
     * generic element type, so Gson builds Banner objects rather than maps.
     */
    public static ArrayList<Banner> getSavedBanner() {
        if (bannerArrayList == null) {
            String savedBannerString = PreferenceUtils.getString(PRE_BANNER_TAG, null);
            if (!TextUtils.isEmpty(savedBannerString)) {
                bannerArrayList = new Gson().fromJson(savedBannerString, new TypeToken<ArrayList<Banner>>() {
                }.getType());
            }
        }
        return bannerArrayList;
    }

    /**
     * Stores the share config as JSON under SHARE_CONFIG, where getShareConfig reads it back.
     */
    public static void saveShareConfig(ShareConfig object) {
        PreferenceUtils.putString(SHARE_CONFIG, GsonClient.getGson().toJson(object));
    }

    /**
     * Same as saveShareConfig but under the literal key share_web_config, which getShareWebConfig
     * must match.
     */
    public static void saveShareWebConfig(ShareWebConfig object) {
        PreferenceUtils.putString("share_web_config", GsonClient.getGson().toJson(object));
    }

    /**
     * When nothing is stored, the empty-string default reaches Gson, which returns null for an
     * empty document, so callers get null.
     */
    public static ShareConfig getShareConfig() {
        String savedShareJsonString = PreferenceUtils.getString(SHARE_CONFIG, "");
        return GsonClient.getGson().fromJson(savedShareJsonString, ShareConfig.class);
    }

    public static ShareWebConfig getShareWebConfig() {
        String savedShareJsonString = PreferenceUtils.getString("share_web_config", "");
        return GsonClient.getGson().fromJson(savedShareJsonString, ShareWebConfig.class);
    }

    public static void saveOneshotLogin(boolean needLogin) {
        PreferenceUtils.putBoolean(ONE_SHOT_LOGIN, needLogin);
    }

    /**
     * Defaults to false when the flag was never saved.
     */
    public static boolean isOneshotLogin() {
        return PreferenceUtils.getBoolean(ONE_SHOT_LOGIN, false);
    }

    /**
     * Picks the first more-section of the published config that has a non-null title and a
     * non-empty url. If there is no config, no sections or no such section, it builds a fallback
     * section with fixed title, url and share texts.
     */
    public static MoreSection getMerchantJoinInfo() {
        AppConfig mAppConfig = getConfig();
        if (mAppConfig != null && mAppConfig.moreSections != null && !mAppConfig.moreSections.isEmpty()) {
            for (MoreSection moreSection : mAppConfig.moreSections) {
                if (moreSection.title != null && !TextUtils.isEmpty(moreSection.url)) {
                    return moreSection;
                }
            }
        }
        // The fallback is a new object on each call, so a caller that changes it does not affect
        // other callers.
        MoreSection moreSection = new MoreSection();
        moreSection.title = "我是商家，申请免费入驻";
        moreSection.url = "https://jinshuju.net/f/wwsifz";
        moreSection.shareTitle = "爱抢购-想要新顾客，就上爱抢购";
        moreSection.shareContent = "每天为餐饮和生活服务商家带来新顾客，每月超过500万人到店";
        return moreSection;
    }

    public ActivityConfig getActivityConfig() {
        return activityConfig;
    }

    public void setActivityConfig(ActivityConfig activityConfig) {
        this.activityConfig = activityConfig;
    }

    public String getFxGuideTopicIcon() {
        return fxGuideTopicIcon;
    }

    public void setFxGuideTopicIcon(String fxGuideTopicIcon) {
        this.fxGuideTopicIcon = fxGuideTopicIcon;
    }

    public ContactService getContactService() {
        return contactService;
    }

    public void setContactService(ContactService contactService) {
        this.contactService = contactService;
    }

    public LocateZone getLocateZone() {
        return locateZone;
    }

    public void setLocateZone(LocateZone locateZone) {
        this.locateZone = locateZone;
    }
}
