/*
 * Gson model of a splash advertisement; shouldDisplayNow checks whether the current time lies
 * inside the advertisement's start and end window.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.utils.NumberUtils;

public class SplashAdvertisement {
        @SerializedName("title")
        public String title;

        @SerializedName("image")
        public String imageUrl;

        @SerializedName("start_time")
        public String startAt;

        @SerializedName("end_time")
        public String endAt;


        public boolean shouldDisplayNow() {
                final long startTimeMillis = NumberUtils.parseLongOrZero(startAt);
                final long endTimeMillis = NumberUtils.parseLongOrZero(endAt);
                // The bounds are compared in seconds, so the current milliseconds are divided by
                // 1000; e.g. start 100, end 200 and now 150 shows the ad, and both bounds are
                // inclusive.
                final long currentTimeMillis = System.currentTimeMillis() / 1000;
                return startTimeMillis <= currentTimeMillis && currentTimeMillis <= endTimeMillis;
        }

        public static final String SPLASH_AD_URL = "splash_ad_pref";

}
