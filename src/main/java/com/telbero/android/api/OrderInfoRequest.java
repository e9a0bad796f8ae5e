package com.telbero.android.api;

import com.android.volley.Response;
import com.telbero.android.common.ApiManager;

public class OrderInfoRequest extends CookieStoreStringRequest {

    public OrderInfoRequest(String orderId, Response.Listener<String> stringListener, Response.ErrorListener errorListener) {
        // Builds its URL from ApiManager when constructed, not from ApiRoot in a static field.
        super(
                Method.GET,
                ApiManager.getBaseUrl() + String.format("api/order/%s", orderId),
                stringListener,
                errorListener
        );
    }
}
