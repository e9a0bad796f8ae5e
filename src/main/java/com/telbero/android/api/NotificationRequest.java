/*
 * GETs notifications, adding a time_stamp query value only when one is given.
 */
package com.telbero.android.api;

import android.text.TextUtils;

import com.android.volley.Response;

public class NotificationRequest extends CookieStoreStringRequest {

    public static final String timeStampUrl = ApiRoot.getBaseUrl() + "api/notification?time_stamp=%s";
    public static final String url = ApiRoot.getBaseUrl() + "api/notification";

    public NotificationRequest(String timeStamp, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // TextUtils.isEmpty is true for both null and "", so either sends the bare URL; "abc"
        // would give api/notification?time_stamp=abc.
        super(Method.GET, TextUtils.isEmpty(timeStamp) ? url : String.format(timeStampUrl, timeStamp), listener, errorListener);
    }
}
