/*
 * Builds the GET for a vendor coupon list. The Builder puts the list type into the URL path and
 * appends a query string of its collected parameters, including the type again and an optional
 * last_id for paging.
 */
package com.telbero.android.api;

import com.android.volley.Response;

/**
 * 商家券列表
 *
 */
public class VendorCouponListRequest extends CookieStoreStringRequest {

    public static final String URL = ApiRoot.getBaseUrl() + "api/vendor_coupon/list/%s";

    public VendorCouponListRequest(String url, Response.Listener<String> listener,
                                   Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<VendorCouponListRequest> {

        /**
         * Kept so build can format it into the path; setType also adds it as a query parameter.
         */
        public String type;

        public Builder setType(String type) {
            this.type = type;
            addParam("type", type);
            return this;
        }

        public Builder setLastId(int lastId) {
            addParam("last_id", String.valueOf(lastId));
            return this;
        }

        @Override
        public VendorCouponListRequest build() {
            // String.format turns a null type into the text "null" in the path. With type "x", the
            // URL is the list/x path followed by the query string.
            return new VendorCouponListRequest(String.format(URL, type) + buildQueryString(getParams()),
                    getListener(), getErrorListener());
        }
    }
}
