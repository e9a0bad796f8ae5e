/*
 * Builds an ad GET whose query holds the category, position and zone ids set on Builder.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class BannerAdRequest extends CookieStoreStringRequest {
    public final static String URL = ApiRoot.getBaseUrl() + "api/ad";

    public BannerAdRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<BannerAdRequest> {
        public Builder setCategoryId(int id) {
            addParam("category_id", String.valueOf(id));
            return this;
        }

        public Builder setPositionId(int id) {
            addParam("position_id", String.valueOf(id));
            return this;
        }

        public Builder setZoneId(int id) {
            addParam("zone_id", String.valueOf(id));
            return this;
        }

        public BannerAdRequest build() {
            // For category 3 and zone 1 the URL ends in api/ad?category_id=3&zone_id=1, pair order
            // following the map; with nothing set it ends in a bare ?.
            return new BannerAdRequest(URL + buildQueryString(getParams2()), getListener(), getErrorListener());
        }
    }

}
