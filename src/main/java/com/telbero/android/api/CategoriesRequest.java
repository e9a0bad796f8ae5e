/*
 * GET for a zone's categories with the zone id formatted into the path. Builder keeps the id in a
 * field rather than the parameter map, and build does not use the map; an unset id gives zone 0,
 * i.e. api/zone/0/categories.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class CategoriesRequest extends CookieStoreStringRequest {

    public final static String URL_FORMAT = ApiRoot.getBaseUrl() + "api/zone/%d/categories";

    public CategoriesRequest(int zoneId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format(URL_FORMAT, zoneId), listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<CategoriesRequest> {

        public int zoneId;

        public Builder setZoneId(int id) {
            zoneId = id;
            return this;
        }

        public CategoriesRequest build() {
            return new CategoriesRequest(zoneId, getListener(), getErrorListener());
        }
    }
}
