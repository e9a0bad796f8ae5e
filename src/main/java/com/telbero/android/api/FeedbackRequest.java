/*
 * POSTs user feedback as form parameters. The builder writes content and contact into the map
 * returned by its getParams(), build() passes that map to the constructor, and the constructor
 * stores it so the getParams override can supply it as the request body.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class FeedbackRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/feedback";

    public HashMap<String, String> params;

    public FeedbackRequest(HashMap<String, String> params, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return this.params;
    }

    public static class Builder extends AbstractRequestBuilder<FeedbackRequest> {

        public Builder setContent(String content) {
            getParams().put("content", content);
            return this;
        }

        public Builder setContact(long contact) {
            getParams().put("contact", String.valueOf(contact));
            return this;
        }

        @Override
        public FeedbackRequest build() {
            return new FeedbackRequest(getParams(), getListener(), getErrorListener());
        }
    }
}
