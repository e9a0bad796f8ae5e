/*
 * Fetches one coupon by a string id with a GET; the nested builder keeps the id in a field and
 * passes it, with its listeners, to the constructor.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class CouponRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/coupon/%s";

    public CouponRequest(String couponId, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        // %s accepts any string, so a null id is written into the path as the text "null".
        super(Method.GET, String.format(url, couponId), listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<CouponRequest> {

        public String couponId;

        public Builder setCouponId(String couponId) {
            this.couponId = couponId;
            return this;
        }

        @Override
        public CouponRequest build() {
            return new CouponRequest(couponId, getListener(), getErrorListener());
        }
    }
}
