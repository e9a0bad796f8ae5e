/*
 * Stores two advertisement collections as JSON in preferences with Gson: the list of ads waiting
 * to be shown, and a map of shown ads keyed by id text. It also helps choose what to show.
 * applyShowedCounts copies saved shown counts onto the waiting list and sorts it so the
 * least-shown ads come first, and isAdvertisementActive checks an ad's time window.
 */
package com.telbero.android.ui.widget;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.model.SavedAdvertisement;
import com.telbero.android.model.WillShowAdvertisement;
import com.telbero.android.utils.NumberUtils;
import com.telbero.android.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdHelper {
    public static void saveWillShowAds(ArrayList<WillShowAdvertisement> willShowAds) {
        PreferenceUtils.putString2("ad_will_show", new Gson().toJson(willShowAds));
    }

    /**
     * Gson returns null when nothing was saved under the key, so callers must handle a null list;
     * the same holds for loadShowedAds.
     */
    public static ArrayList<WillShowAdvertisement> loadWillShowAds() {
        String json = PreferenceUtils.getString("ad_will_show", null);
        return new Gson().fromJson(json, new TypeToken<List<WillShowAdvertisement>>() {
        }.getType());
    }

    public static void saveShowedAds(Map<String, SavedAdvertisement> ads) {
        PreferenceUtils.putString2("ad_showed", new Gson().toJson(ads));
    }

    public static Map<String, SavedAdvertisement> loadShowedAds() {
        String json = PreferenceUtils.getString("ad_showed", null);
        return new Gson().fromJson(json, new TypeToken<Map<String, SavedAdvertisement>>() {
        }.getType());
    }

    /**
     * 判断在广告时间范围内
     */
    public static boolean isAdvertisementActive(WillShowAdvertisement ad) {
        boolean isActive = false;
        if (ad == null) {
            return false;
        }
        try {
            long start = NumberUtils.parseLongOrZero(ad.getStartAt());
            long end = NumberUtils.parseLongOrZero(ad.getEndAt());
            // Start and end are compared in seconds, so the clock is divided down from
            // milliseconds. Both bounds are inclusive: with start 100 and end 200, a current time
            // of 200 counts as active.
            long current = System.currentTimeMillis() / 1000;
            isActive = start <= current && current <= end;
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return isActive;
    }

    /**
     * 更新willShowAds中的已展示次数，并按展示次数升序排序
     */
    public static void applyShowedCounts(List<WillShowAdvertisement> willShowAds,
            Map<String, SavedAdvertisement> showedAds) {
        // A null saved map leaves the list unchanged and unsorted.
        if (showedAds == null) {
            return;
        }
        SavedAdvertisement showedAd;
        for (WillShowAdvertisement willShowAd : willShowAds) {
            // Saved entries are keyed by the ad id as text, matching the map loadShowedAds
            // returns, and ads with no entry keep their current count.
            showedAd = showedAds.get(String.valueOf(willShowAd.getId()));
            if (showedAd != null) {
                willShowAd.setShowedCount(showedAd.getShowedCount());
            }
        }
        Collections.sort(willShowAds, new AdShowedCountComparator());
    }
}
