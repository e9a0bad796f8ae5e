/*
 * Builds the header maps that the HTTP layer attaches to requests: one set for API calls and one
 * common set, drawn from screen metrics, stored location preferences, the app's selected city and
 * a device id. The device id comes from HttpUtils.getUdid and is kept in the udid field, so
 * whichever header method runs first fills it and later calls reuse it. getSessionId reads the
 * session cookie from the shared cookie store. Neither header method uses its url argument.
 */
package com.telbero.android.common;

import android.os.Build;
import android.text.TextUtils;

import com.welnelin.android.arch.cookie.OkCookieProvider;
import com.welnelin.android.arch.http.HeaderProvider;
import com.welnelin.android.arch.tracker.Tracker;
import com.welnelin.android.common.utils.Screen;
import com.telbero.android.AiQGApplication;
import com.telbero.android.model.City;
import com.telbero.android.model.User;
import com.telbero.android.utils.ChannelUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.SystemUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;

public class ApiHeaderProvider implements HeaderProvider {
   /**
    * Filled lazily by either header method on its first call; once non-null, this class never
    * refreshes it.
    */
   public String udid;

   public ApiHeaderProvider(String value) {
   }

   @Override
   public HashMap<String, String> getApiHeaders(String url) {
      HashMap headers = new HashMap();
      headers.put("Accept", "application/json");
      // With model M, release 13 and density 3.0 this yields "iqg/6.3.1 (M; Android 13; Scale/3.0)
      // DWD_IQG/6.3.1".
      String userAgent = String.format("iqg/%s (%s; Android %s; Scale/%s) DWD_IQG/%s", "6.3.1", Build.MODEL, Build.VERSION.RELEASE, Screen.getInstance().density, "6.3.1");
      headers.put("User-Agent", userAgent);
      headers.put("version", "6.3.1");
      headers.put("platform", "2");
      headers.put("width", String.valueOf(Screen.getInstance().width));
      headers.put("height", String.valueOf(Screen.getInstance().height));
      if(this.udid == null) {
         String newUdid = HttpUtils.getUdid();
         this.udid = newUdid;
      }

      headers.put("udid", this.udid);
      String lat = PreferenceUtils.getString("lat_pref", null);
      String lng = PreferenceUtils.getString("lng_pref", null);
      // Coordinates are sent only when both stored values are non-empty, so a half-saved pair is
      // dropped entirely.
      if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
         headers.put("lat", lat);
         headers.put("lng", lng);
      }

      City city = AiQGApplication.getInstance().getCity();
      if(city != null) {
         headers.put("zoneid", String.valueOf(city.id));
         // The same city id goes out under two key spellings, "zoneid" and "zoneId".
         headers.put("zoneId", String.valueOf(city.id));
      }

      // The key itself comes from Tracker.getChannelName, so this entry's name varies; if it
      // equals an earlier key, HashMap keeps this later value.
      headers.put(Tracker.getChannelName(), Tracker.getPageId());
      headers.put("statId", "000000000000000");
      return headers;
   }

   /**
    * Version here is the installed package's version name rather than the fixed string used in API
    * headers. Coordinates come from LocateUtils' current city while zone ids come from the
    * application's selected city, so the two can differ.
    */
   @Override
   public HashMap<String, String> getCommonHeaders(String url) {
      HashMap headers = new HashMap();
      String versionName = SystemUtils.getVersionName(AiQGApplication.getInstance().getAppContext());
      User user = User.getLoggedInUser();
      String userId;
      if(user != null) {
         userId = String.valueOf(user.id);
      } else {
         userId = "";
      }

      String channel = ChannelUtils.getChannel(AiQGApplication.getInstance().getAppContext());
      City city = AiQGApplication.getInstance().getCity();
      City currentCity = LocateUtils.getCurrentCity();
      if(this.udid == null) {
         this.udid = HttpUtils.getUdid();
      }

      headers.put("version", versionName);
      headers.put("udid", this.udid);
      headers.put("channel", channel);
      // user_id is left out when no user is logged in, rather than sent empty.
      if(user != null) {
         headers.put("user_id", userId);
      }

      if(currentCity != null) {
         headers.put("latitude", String.valueOf(currentCity.getLat()));
         headers.put("longitude", String.valueOf(currentCity.getLng()));
         // The current city's coordinates are written under both the long and the short key names.
         headers.put("lat", String.valueOf(currentCity.getLat()));
         headers.put("lng", String.valueOf(currentCity.getLng()));
      }

      if(city != null) {
         headers.put("zone_id", String.valueOf(city.id));
         headers.put("zoneId", String.valueOf(city.id));
      }

      headers.put("platform", "2");
      headers.put("platform2", "android");
      return headers;
   }

   /**
    * Returns the value of the first cookie named PHPSESSID in the store's list, or an empty string
    * when the list is null, empty or has no such cookie.
    */
   public String getSessionId() {
      List<Cookie> cookies = OkCookieProvider.getInstance().getCookies(null);
      if(cookies != null && !cookies.isEmpty()) {
         for(Cookie cookie : cookies) {
            if("PHPSESSID".equals(cookie.name())) {
               return cookie.value();
            }
         }
      }

      return "";
   }
}
