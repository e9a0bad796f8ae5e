/*
 * Sends a DELETE to the fixed address history URL with no parameters of its own, passing results
 * to the given listeners.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class AddressDeleteRequest extends CookieStoreStringRequest {

    public static final String URL = ApiRoot.getBaseUrl() + "api/address/history";

    public AddressDeleteRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.DELETE, URL, listener, errorListener);
    }
}
