package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a coupon to the user's account, by the code typed or scanned, or by the coupon id of a
 * scanned coupon link.
 */
public class CouponAddRequest extends CookieStoreStringRequest {

    public static final String URL = ApiRoot.getBaseUrl() + "api/coupon";

    public String couponCode;
    public String couponId;

    public CouponAddRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }

    public CouponAddRequest setCouponCode(String couponCode) {
        this.couponCode = couponCode;
        return this;
    }

    public CouponAddRequest setCouponId(String couponId) {
        this.couponId = couponId;
        return this;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        // Each field is sent only when set.
        if (couponCode != null)
            params.put("code", couponCode);
        if (couponId != null)
            params.put("coupon_id", couponId);
        return params;
    }
}
