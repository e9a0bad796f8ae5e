/*
 * Sends an HTTP DELETE for one coupon, formatting the int coupon id into the path, e.g. 5 gives
 * api/coupon/5; the reply reaches the given listeners as a string.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class CouponDeleteRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/coupon/%d";

    public CouponDeleteRequest(int couponId, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        super(CookieStoreStringRequest.Method.DELETE, String.format(url, couponId), listener,
                errorListener);
    }
}
