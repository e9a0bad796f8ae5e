/*
 * Builds the GET for today's bargain items. The Builder collects query parameters, such as last_id
 * for paging, and appends them to the URL, because a GET sent by RequestManager carries no form
 * body.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class TodayItemsRequest extends CookieStoreStringRequest {

    public static final String URL = ApiRoot.getBaseUrl() + "api/item/bargain/today";

    public TodayItemsRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<TodayItemsRequest> {

        public Builder setLastId(int lastId) {
            addParam("last_id", String.valueOf(lastId));
            return this;
        }

        @Override
        public TodayItemsRequest build() {
            // The parameter map is turned into a query string and appended to the fixed endpoint
            // before the request is created.
            return new TodayItemsRequest(URL + buildQueryString(getParams()), getListener(), getErrorListener());
        }
    }
}
