/*
 * Lists delivery items with a GET built entirely from query parameters. The builder's setters
 * record location, price order, last id and availability values, and build() appends their query
 * string to the fixed list URL before calling the constructor.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class ItemDeliveryRequest extends CookieStoreStringRequest {

    public static final String url =  ApiRoot.getBaseUrl() + "api/item/delivery/list";

    public static class Builder extends AbstractRequestBuilder<ItemDeliveryRequest> {
        /**
         * Doubles are written with String.valueOf, so 31.2 becomes "31.2" and a whole value keeps
         * a trailing ".0", as in "120.0".
         */
        public Builder setLat(double lat) {
            addParam("lat", String.valueOf(lat));
            return this;
        }

        public Builder setLng(double lng) {
            addParam("lng", String.valueOf(lng));
            return this;
        }

        public Builder setPriceAsc(int priceAsc) {
            addParam("price_asc", String.valueOf(priceAsc));
            return this;
        }

        public Builder setLastId(int lastId) {
            addParam("last_id", String.valueOf(lastId));
            return this;
        }

        public Builder setAvailable(int available) {
            addParam("available", String.valueOf(available));
            return this;
        }

        public ItemDeliveryRequest build() {
            return new ItemDeliveryRequest(url + buildQueryString(getParams())
                    , getListener(), getErrorListener());
        }
    }

    /**
     * Takes the complete URL produced by build(); the parameter shadows the static url field.
     */
    public ItemDeliveryRequest(String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }
}
