/*
 * Fetches promo activities with a GET whose query is assembled by the nested builder. Each setter
 * records one named parameter through addParam, and build() appends the query string made from
 * them to the static base URL, then hands the full URL to the constructor.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class DiscoveryPromoRequest extends CookieStoreStringRequest {
    public static final String url = ApiRoot.getBaseUrl() + "api/promo_activity";

    /**
     * The url parameter shadows the static field, so the complete URL from build(), query
     * included, is what gets requested.
     */
    public DiscoveryPromoRequest(String url, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<DiscoveryPromoRequest> {
        @Override
        public DiscoveryPromoRequest build() {
            return new DiscoveryPromoRequest(url + buildQueryString(getParams())
                    , getListener(), getErrorListener());
        }

        public Builder setLastId(int lastId) {
            addParam("last_id", String.valueOf(lastId));
            return this;
        }

        public Builder setZoneId(int zoneId) {
            addParam("zone_id", String.valueOf(zoneId));
            return this;
        }

        public Builder setLat(String lat) {
            addParam("lat", lat);
            return this;
        }

        public Builder setLng(String lng) {
            addParam("lng", lng);
            return this;
        }
    }
}
