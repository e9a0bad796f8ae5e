/*
 * Requests the discovery feed by GET; its builder appends the collected parameters as a query
 * string to the discovery URL.
 */
package com.telbero.android.api;

import com.android.volley.Request;
import com.android.volley.Response;

public class DiscoverRequest extends CookieStoreStringRequest {
    public static final String url = ApiRoot.getBaseUrl() + "api/discovery";

    public DiscoverRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<DiscoverRequest> {
        @Override
        public DiscoverRequest build() {
            // The platform parameter is set to "2" on every build, so callers never supply it.
            getParams().put("platform", "2");
            return new DiscoverRequest(url + AbstractRequestBuilder.toQueryString(getParams()), this.getListener(), this.getErrorListener());
        }
    }
}
