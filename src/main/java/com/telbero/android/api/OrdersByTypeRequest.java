/*
 * Builds a GET for the orders of one type. The type is filled into the path template, and the
 * builder's last id goes into the query string.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class OrdersByTypeRequest extends CookieStoreStringRequest {

    public OrdersByTypeRequest(String type, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format(typeUrl, type), listener, errorListener);
    }

    /**
     * Takes a finished URL, which lets the builder append its query string after formatting the
     * path.
     */
    public OrdersByTypeRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String url) {
        super(Method.GET, url, listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<OrdersByTypeRequest> {

        public Builder setLastId(String lastId) {
            addParam("last_id", lastId);
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }


        private String type;


        @Override
        public OrdersByTypeRequest build() {
            // For example, type hot gives a path ending in type/hot, followed by the query string.
            // A type that was never set formats as the text null.
            return new OrdersByTypeRequest(getListener(), getErrorListener(), String.format(typeUrl, type) + toQueryString(getParamMap()));
        }
    }

    public static final String typeUrl = ApiRoot.getBaseUrl() + "api/order/type/%s";
}
