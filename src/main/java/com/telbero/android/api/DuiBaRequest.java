/*
 * Wraps a GET to the coin exchange URL endpoint; it takes no parameters, only the response and
 * error listeners.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class DuiBaRequest extends CookieStoreStringRequest {

    public DuiBaRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, exchangeUrl, listener, errorListener);
    }

    public static final String exchangeUrl = ApiRoot.getBaseUrl() + "coin/exchange/url";
}
