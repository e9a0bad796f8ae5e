/*
 * Posts a check-in to the fixed coin URL with no form fields of its own; results go to the given
 * listeners.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class CoinCheckInRequest extends CookieStoreStringRequest {
    public final static String URL = ApiRoot.getBaseUrl() + "api/coin/check_in";

    public CoinCheckInRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {

        super(Method.POST, URL, listener, errorListener);
    }

}
