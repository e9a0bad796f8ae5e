/*
 * Builds the GET for one vendor coupon, addressed by its id in the URL path.
 */
package com.telbero.android.api;

import com.android.volley.Response;

/**
 * 商家券详情
 *
 */
public class VendorCouponDetailRequest extends CookieStoreStringRequest {

    public static final String URL = ApiRoot.getBaseUrl() + "api/vendor_coupon/%d";

    public VendorCouponDetailRequest(int id, Response.Listener<String> listener,
                                     Response.ErrorListener errorListener) {
        // For example, id 7 gives a path ending in api/vendor_coupon/7.
        super(Method.GET, String.format(URL, id), listener, errorListener);
    }

}
