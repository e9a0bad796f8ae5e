/*
 * Issues a GET for coupons tied to an order, formatting the int order id into the order_id query
 * value, e.g. 7 gives api/coupon?order_id=7.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class CouponDiscountUseRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/coupon?order_id=%d";

    public CouponDiscountUseRequest(int orderId, Response.Listener<String> listener,
                                    Response.ErrorListener errorListener) {
        super(Method.GET, String.format(url, orderId), listener, errorListener);
    }
}
