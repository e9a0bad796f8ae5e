/*
 * Issues a GET to the fixed address info URL with no parameters, handing the response string to
 * the given listeners.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class AddressInfoRequest extends CookieStoreStringRequest {

    public static final String URL = ApiRoot.getBaseUrl() + "api/address/info";


    public AddressInfoRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, URL, listener, errorListener);
    }
}
