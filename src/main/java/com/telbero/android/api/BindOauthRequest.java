/*
 * Builds a POST to the bind_oauth endpoint. The Builder puts each OAuth field into its parameter
 * map, and build returns a request whose getParams hands back the Builder's map. The constructor
 * is private, so requests can only be made through the Builder.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

public class BindOauthRequest extends CookieStoreStringRequest {

    public static final String BIND_OAUTH_URL = ApiRoot.getBaseUrl() + "api/user/bind_oauth";

    private BindOauthRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<BindOauthRequest> {

        public Builder setOauthType(int oauthType){
            // The type is sent as its decimal string, e.g. 2 becomes "2".
            getParams().put("oauth_type", String.valueOf(oauthType));
            return this;
        }

        public Builder setOauthUserId(String oauthUserId){
            getParams().put("oauth_user_id", oauthUserId);
            return this;
        }

        public Builder setAccessToken(String accessToken){
            getParams().put("access_token", accessToken);
            return this;
        }

        public Builder setRefreshToken(String refreshToken){
            getParams().put("refresh_token", refreshToken);
            return this;
        }

        public Builder setOauthOpenId(String oauthOpenId){
            getParams().put("oauth_open_id", oauthOpenId);
            return this;
        }

        public BindOauthRequest build() {
            // The anonymous subclass returns the Builder's getParams result instead of the
            // superclass params, so the values passed to the setters are what the request sends.
            return new BindOauthRequest(BIND_OAUTH_URL, getListener(), getErrorListener()) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return Builder.this.getParams();
                }
            };
        }
    }
}
