/*
 * Builds a GET for a branch's item list; Builder's setters put location, branch id and type into
 * the parameter map, and build appends that map as the query string.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class BranchItemRequest extends CookieStoreStringRequest {
    public final static String URL = ApiRoot.getBaseUrl() + "api/branch/item/list";

    public BranchItemRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<BranchItemRequest> {
        public Builder setLat(double lat) {
            // Doubles are written with String.valueOf, so 121.47 becomes 121.47 and a whole number
            // keeps its .0, e.g. 30.0.
            addParam("lat", String.valueOf(lat));
            return this;
        }

        public Builder setLng(double lng) {
            addParam("lng", String.valueOf(lng));
            return this;
        }

        public Builder setBranchId(int id) {
            addParam("branch_id", String.valueOf(id));
            return this;
        }

        public Builder setType(int type) {
            addParam("type", String.valueOf(type));
            return this;
        }

        public BranchItemRequest build() {
            return new BranchItemRequest(URL + buildQueryString(getParams2()), getListener(), getErrorListener());
        }
    }
}
