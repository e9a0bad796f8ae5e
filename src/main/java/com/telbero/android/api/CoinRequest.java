/*
 * Wraps a GET to the coin endpoint; there is no builder, so the caller passes the listeners
 * directly.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class CoinRequest extends CookieStoreStringRequest {

    public CoinRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, coinUrl, listener, errorListener);
    }

    public static final String coinUrl = ApiRoot.getBaseUrl() + "coin";
}
