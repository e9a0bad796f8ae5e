/*
 * Builds a Volley GET request for one order's detail by putting the integer order id into the URL
 * template, using the cookie-store string request base.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class OrderDetailRequest extends CookieStoreStringRequest {

    public static final String orderDetailUrl = ApiRoot.getApiRoot() + "order/%d";

    public OrderDetailRequest(int orderId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format(orderDetailUrl, orderId), listener, errorListener);
    }
}
