/*
 * Builds a parameterless GET for the zone endpoint. The builder supplies only the listeners, and
 * any parameters put into its map are not sent.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class CityRequest extends CookieStoreStringRequest {

    private CityRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, zoneUrl, listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<CityRequest> {

        @Override
        public CityRequest build() {
            return new CityRequest(getListener(), getErrorListener());
        }
    }

    public static final String zoneUrl = ApiRoot.getBaseUrl() + "zone";

}
