/*
 * Fetches recommended comments by GET; the builder collects zone_id and last_id parameters, and
 * build appends them as a query string to the fixed URL.
 */
package com.telbero.android.api;

import com.android.volley.Request;
import com.android.volley.Response;

public class RecommendRequest extends CookieStoreStringRequest {
    public static final String url = ApiRoot.getBaseUrl() + "api/comments/recommended";

    public RecommendRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<RecommendRequest> {
        @Override
        public RecommendRequest build() {
            // toQueryString is the inherited AbstractRequestBuilder helper the other builders call
            // by class name; only parameters set before build are included.
            return new RecommendRequest(url + toQueryString(getParams()), this.getListener(), getErrorListener());
        }

        public Builder setZoneId(int zoneId) {
            addParam("zone_id", String.valueOf(zoneId));
            return this;
        }

        public Builder setLastId(long lastId) {
            addParam("last_id", String.valueOf(lastId));
            return this;
        }
    }
}
