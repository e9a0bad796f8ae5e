/*
 * GETs feedback options for a feedback type and an order type, both ints formatted into the query,
 * e.g. 1 and 2 give type=1&order_type=2.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class OrderFeedbackItemsRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/order/feedback?type=%d&order_type=%d";

    public OrderFeedbackItemsRequest(int type, int orderType, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format(url, type, orderType), listener, errorListener);
    }
}
