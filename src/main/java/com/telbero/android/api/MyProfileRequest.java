/*
 * GETs the current user's profile. Both constructors pass an extra true flag to the superclass;
 * the second takes a full URL, which the builder produces by adding the comment-order and
 * vendor-coupon times to the fixed profile URL as query values.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class MyProfileRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/user/myprofile";

    public MyProfileRequest(Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(CookieStoreStringRequest.Method.GET, url, listener,
                errorListener, true);
    }

    public MyProfileRequest(String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(CookieStoreStringRequest.Method.GET, url, listener,
                errorListener, true);
    }

    /**
     * The two times (last fetch of pending comment orders / vendor coupons) go in the query.
     */
    public static class Builder extends AbstractRequestBuilder<MyProfileRequest> {

        /**
         * The long is written with String.valueOf, so 123456 is sent as comment_order_time=123456;
         * vendor_coupon_time works the same way.
         */
        public Builder setCommentOrderTime(long time) {
            addParam("comment_order_time", String.valueOf(time));
            return this;
        }

        public Builder setVendorCouponTime(long time) {
            addParam("vendor_coupon_time", String.valueOf(time));
            return this;
        }

        public MyProfileRequest build() {
            // The query here is built from getParams2(), not from getParams() as in the other
            // builders.
            return new MyProfileRequest(url + buildQueryString(getParams2()), getListener(), getErrorListener());
        }
    }
}
