/*
 * Builds a GET for either the discount list or the all-countdown list, chosen by Builder's
 * countdownMode flag. The setters write straight into the shared parameter map through getParams2,
 * build appends that map as the query, and the constructor prints the final URL to standard
 * output.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class CountdownRequest extends CookieStoreStringRequest {
    public final static String URL = ApiRoot.getBaseUrl() + "api/discount/list";
    public final static String countdownUrl = ApiRoot.getBaseUrl() + "api/countdown/all";

    /**
     * Private, so requests come only from Builder.
     */
    private CountdownRequest(boolean countdownMode, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {

        super(Method.GET, url, listener, errorListener);

        System.out.println(url);
    }

    public static class Builder extends AbstractRequestBuilder<CountdownRequest> {
        public boolean countdownMode = false;

        public Builder setLastId(int id) {
            getParams2().put("last_id", String.valueOf(id));
            return this;
        }

        public Builder setZoneId(int id) {
            getParams2().put("zone_id", String.valueOf(id));
            return this;
        }

        /**
         * With countdownMode false, the default, the URL is api/discount/list; true with zone 2
         * gives api/countdown/all?zone_id=2.
         */
        public CountdownRequest build() {
            return new CountdownRequest(countdownMode,
                    (countdownMode ? countdownUrl : URL) + buildQueryString(getParams2()),
                    getListener(), getErrorListener());
        }

        public Builder setLat(double lat) {
            getParams2().put("lat", String.valueOf(lat));
            return this;
        }

        public Builder setLng(double lng) {
            getParams2().put("lng", String.valueOf(lng));
            return this;
        }

        public Builder setCountdownMode(boolean isCountdown) {
            this.countdownMode = isCountdown;
            return this;
        }
    }
}
