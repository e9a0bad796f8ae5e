/*
 * Builds a Volley GET request for a page of orders of one type: the %s slot takes the type string
 * and the %d slot takes the last id already seen, as the last_id query value.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class OrdersRequestCopy extends CookieStoreStringRequest {

    public static final String ordersUrl = ApiRoot.getApiRoot() + "order/type/%s?last_id=%d";

    public OrdersRequestCopy(String type, int lastId, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(Method.GET, String.format(ordersUrl, type, lastId), listener, errorListener);
    }

}
