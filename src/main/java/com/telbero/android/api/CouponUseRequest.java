/*
 * POSTs to the per-coupon path with the int coupon id formatted in, e.g. 9 gives api/coupon/9, and
 * adds no body parameters here.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class CouponUseRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/coupon/%d";

    public CouponUseRequest(int couponId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, String.format(url, couponId), listener, errorListener);
    }
}
