/*
 * Sends a DELETE to the order path for one id, e.g. id 42 targets api/order/42 under the base URL.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class CancelPendingOrderRequest extends CookieStoreStringRequest {
    public static final String URL_FORMAT = ApiRoot.getBaseUrl() + "api/order/%d";

    public CancelPendingOrderRequest(int id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.DELETE, String.format(URL_FORMAT, id), listener, errorListener);
    }
}
