/*
 * Builds a GET request for the update endpoint, whose URL is the base URL followed by the
 * builder's parameters rendered as a query string.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class AppUpdateRequest extends CookieStoreStringRequest {

    private AppUpdateRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<AppUpdateRequest> {

        @Override
        public AppUpdateRequest build() {
            // Every build sets platform to 2, replacing any value a caller put under that key.
            getParamMap().put("platform", "2");
            return new AppUpdateRequest(updateUrl + toQueryString(getParamMap()), getListener(), getErrorListener());
        }
    }

    public static final String updateUrl = ApiRoot.getBaseUrl() + "update";
}
