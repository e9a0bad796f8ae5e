/*
 * Lists items with a GET whose filters travel in the query string. Callers chain the builder's
 * setters for location, zone, category, top, list type and last id, then build() appends the
 * resulting query to the fixed item URL and passes the full string to the constructor.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class ItemsRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/item";

    /**
     * The url parameter shadows the static field and must already contain any query suffix, since
     * nothing is added here.
     */
    public ItemsRequest(String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<ItemsRequest> {
        public Builder setLat(double lat) {
            // String.valueOf on a double gives forms such as "39.9"; a zero coordinate is sent as
            // "0.0".
            addParam("lat", String.valueOf(lat));
            return this;
        }

        public Builder setLng(double lng) {
            addParam("lng", String.valueOf(lng));
            return this;
        }

        public Builder setZoneId(int zoneId) {
            addParam("zone_id", String.valueOf(zoneId));
            return this;
        }

        public Builder setCategoryId(int categoryId) {
            addParam("category_id", String.valueOf(categoryId));
            return this;
        }

        public Builder setTop(int top) {
            addParam("top", String.valueOf(top));
            return this;
        }

        public Builder setListType(int listType) {
            addParam("list_type", String.valueOf(listType));
            return this;
        }

        public Builder setLastId(int lastId) {
            addParam("last_id", String.valueOf(lastId));
            return this;
        }

        public ItemsRequest build() {
            return new ItemsRequest(url + buildQueryString(getParams())
                    , getListener(), getErrorListener());
        }
    }
}
