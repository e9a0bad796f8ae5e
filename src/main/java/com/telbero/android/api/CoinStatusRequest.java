/*
 * Fetches the coin status with a GET to a fixed URL and no parameters, delivering the reply to the
 * listeners.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class CoinStatusRequest extends CookieStoreStringRequest {
    public final static String URL = ApiRoot.getBaseUrl() + "api/coin/status";

    public CoinStatusRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {

        super(Method.GET, URL, listener, errorListener);
    }

}
