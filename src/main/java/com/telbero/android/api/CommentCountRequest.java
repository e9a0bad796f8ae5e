/*
 * Fetches a comment count with a GET whose query is assembled by the nested builder: setZoneId and
 * setTimeStamp add zone_id and time_stamp parameters, and build appends their query string to the
 * fixed count URL.
 */
package com.telbero.android.api;

import com.android.volley.Request;
import com.android.volley.Response;

public class CommentCountRequest extends CookieStoreStringRequest {
    public static final String url = ApiRoot.getBaseUrl() + "api/comments/count";

    /**
     * The url argument is the complete address including any query; it shadows the static field of
     * the same name, which only the builder uses.
     */
    public CommentCountRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<CommentCountRequest> {
        public Builder setZoneId(int zoneId) {
            addParam("zone_id", String.valueOf(zoneId));
            return this;
        }

        @Override
        public CommentCountRequest build() {
            return new CommentCountRequest(url + AbstractRequestBuilder.toQueryString(getParams()), this.getListener(), this.getErrorListener());
        }

        public Builder setTimeStamp(long timeStamp) {
            addParam("time_stamp", String.valueOf(timeStamp));
            return this;
        }
    }
}
