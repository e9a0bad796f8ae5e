/*
 * Plain GET for the coin exchange list at a fixed URL with no parameters; the result comes back as
 * a string.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class ExchangeListRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/coin/exchange_list";

    public ExchangeListRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }
}
