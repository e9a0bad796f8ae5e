/*
 * Builds a POST against the same per-coupon URL pattern as the detail request, with the coupon id
 * in the path; only the method differs.
 */
package com.telbero.android.api;

import com.android.volley.Response;

/**
 * 使用商家券
 */
public class VendorCouponUseRequest extends CookieStoreStringRequest {

    public static final String URL = ApiRoot.getBaseUrl() + "api/vendor_coupon/%d";

    public VendorCouponUseRequest(int id, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        // For example, id 7 gives a POST to a path ending in api/vendor_coupon/7.
        super(Method.POST, String.format(URL, id), listener, errorListener);
    }
}
