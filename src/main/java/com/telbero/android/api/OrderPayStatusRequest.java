package com.telbero.android.api;

import com.android.volley.Response;

public class OrderPayStatusRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/payment/%d/status?confirmed=%d";

    public OrderPayStatusRequest(int orderId, boolean needConfirm, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        // The flag becomes 1 or 0, so order 5 without confirm gives
        // "api/payment/5/status?confirmed=0".
        super(Method.GET, String.format(url, orderId, needConfirm ? 1 : 0), listener, errorListener);
    }
}
