/*
 * Builds analytics events as JSON and queues the non-realtime ones in the preference
 * statisticSaveContent, as an object whose stats array grows with each logged event. Each event
 * comes from buildEventJson, which gathers user, device and app fields and signs them with
 * computeSign: an MD5 hex digest of chosen fields plus a secret string resource. Realtime events
 * and flushSavedStats both end in discardSavedContent, which clears the stored queue.
 * startStatsService starts StatsService on its own and does not touch this queue.
 */
package com.telbero.android.utils.statistic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.common.HttpUtils;
import com.telbero.android.model.User;
import com.telbero.android.service.StatsService;
import com.telbero.android.utils.PhoneUtils;
import com.telbero.android.utils.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsClient {
    /**
     * Does nothing when no queue is stored; otherwise the stored content is cleared.
     */
    public static void flushSavedStats() {
        String savedContent = PreferenceUtils.getString("statisticSaveContent", "");
        if (!TextUtils.isEmpty(savedContent)) {
            discardSavedContent(savedContent);
        }
    }

    /**
     * Ignores its argument and clears the queued stats.
     */
    private static void discardSavedContent(String content) {
        clearSavedStats();
    }

    public static void clearSavedStats() {
        // Writes null; the readers in this class pass an empty-string default and test with
        // TextUtils.isEmpty, so they treat the queue as empty.
        PreferenceUtils.putString("statisticSaveContent", null);
    }

    public static void logEvent(Context context, String content) {
        recordEvent(context, content, false);
    }

    /**
     * Realtime events leave out created_at and are wrapped in a one-element stats array; queued
     * events are appended to the stored array.
     */
    public static void recordEvent(Context context, String content, boolean isRealtime) {
        JSONObject eventJson = buildEventJson(context, content,isRealtime);
        if(isRealtime){
            try {
                JSONObject jsonObj = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(eventJson);
                jsonObj.put("stats",jsonArray);
                discardSavedContent(jsonObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            String oldSavedContent = PreferenceUtils.getString("statisticSaveContent", "");
            JSONArray jsonArray = new JSONArray();
            if (!TextUtils.isEmpty(oldSavedContent)) {
                try {
                    // If the stored text is not valid JSON or has no stats array, the exception is
                    // printed and the new empty array is kept, so the old queue is overwritten
                    // when saving.
                    jsonArray = new JSONObject(oldSavedContent).getJSONArray("stats");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // No logged-in user means no event, and the queue is left unchanged.
            if (eventJson == null) {
                return;
            }
            jsonArray.put(eventJson);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("stats",jsonArray);
            } catch (JSONException e) {}
            // Rewrites the whole queue each time: two stored events plus this one are saved as a
            // stats array with three entries.
            PreferenceUtils.putString("statisticSaveContent", jsonObj.toString());
        }
    }


    public static void startStatsService(Context context){
        Intent intent = new Intent(context, StatsService.class);
        context.startService(intent);
    }

    /**
     * Returns null only when no user is logged in; after any other exception, the partly filled
     * object is still returned, possibly without sign.
     */
    public static JSONObject buildEventJson(Context context, String content, boolean isRealtime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("udid", HttpUtils.getUdid());
            User user = User.getLoggedInUser();
            if (user == null) {
                return null;
            }

            // user_id is the mobile number when it is positive, otherwise the user id if WeChat is
            // bound; otherwise it is left out.
            if (user.mobile > 0) {
                jsonObject.put("user_id", user.mobile);
            }else if(User.isWechatBind()){
                jsonObject.put("user_id", user.id);
            }
            jsonObject.put("platform", 2);
            jsonObject.put("event", content);
            if(!isRealtime) {
                jsonObject.put("created_at", PhoneUtils.getCreatedTime());
            }
            jsonObject.put("app_version", PhoneUtils.getAppVersion(context));
            jsonObject.put("os_version", PhoneUtils.getSystemVersion(context));
            jsonObject.put("device_model", PhoneUtils.getDeviceModel());
            jsonObject.put("phone_number", PhoneUtils.getPhoneNumber(context));
            jsonObject.put("country_name", PhoneUtils.getCountryName(context));
            jsonObject.put("extended_info", PhoneUtils.getExtendedInfo(context));
            jsonObject.put("mac", PhoneUtils.getMacAddress(context));
            jsonObject.put("key", context.getString(R.string.stastisc_key));
            jsonObject.put("timestamp", com.telbero.android.internal.tools.PhoneUtils.getTimestamp());
            jsonObject.put("random", PhoneUtils.getRandom());
            // Computed after key, platform, random, timestamp and udid are set, because
            // computeSign reads them; city_name is added afterwards and is not signed.
            jsonObject.put("sign", computeSign(context, jsonObject));
            if (AiQGApplication.getInstance().getCity() != null) {
                jsonObject.put("city_name", AiQGApplication.getInstance().getCity().name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Joins key, platform, random, the secret string resource, timestamp and udid in that order
     * with no separators; platform 2 adds the text 2. Throws JSONException if a field is missing
     * or random is not an int.
     */
    public static String computeSign(Context context, JSONObject json) throws JSONException {
        StringBuffer sb = new StringBuffer();
        sb.append(json.getString("key"));
        sb.append(json.getString("platform"));
        sb.append(json.getInt("random"));
        sb.append(context.getString(R.string.stastics_skey));
        sb.append(json.getString("timestamp"));
        sb.append(json.getString("udid"));
        String signStr = md5Hex(sb.toString());
        return signStr;
    }


    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, always 32 characters for the 16-byte
     * digest; a missing MD5 or UTF-8 turns into a RuntimeException.
     */
    public static String md5Hex(String message) {
        byte[] array;
        try {
            MessageDigest md =
                    MessageDigest.getInstance("MD5");
            array = md.digest(message.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder sb = new StringBuilder(array.length * 2);
        for (byte anArray : array) {
            int b = anArray & 0xFF;
            // Pads bytes below 0x10 to two digits: 0x0A gives b=10, written as 0a, while a byte of
            // -1 masks to 255 and gives ff.
            if (b < 0x10) sb.append('0');
            sb.append(Integer.toHexString(b));
        }
        return sb.toString();
    }

}
