/*
 * Wraps a GET to a fixed gaincoin path with its id already in the URL, taking only the listeners.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class DailyLoginRequest extends CookieStoreStringRequest {

    public DailyLoginRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, dailyLoginUrl, listener, errorListener);
    }

    public static final String dailyLoginUrl = ApiRoot.getBaseUrl() + "gaincoin/1";

}
