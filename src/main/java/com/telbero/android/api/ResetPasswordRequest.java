/*
 * Builds the POST that resets a user's password from a mobile number, a new password and an auth
 * code, optionally with WeChat OAuth fields. The Builder collects everything into its parameter
 * map, and that map becomes the request's form parameters. The private constructor makes the
 * Builder the only way to create one.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.telbero.android.model.Oauth;
import com.telbero.android.model.WechatUser;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 修改密码
 */
public class ResetPasswordRequest extends CookieStoreStringRequest {

    /**
     * Built once, when the class loads, from the API base URL.
     */
    public static final String URL = ApiRoot.getBaseUrl() + "api/user/reset_password";

    public HashMap<String, String> params;

    private ResetPasswordRequest(HashMap<String, String> params,
                                 Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
        this.params = params;
    }

    public static class Builder extends AbstractRequestBuilder<ResetPasswordRequest> {

        public Builder setMobile(String mobile) {
            getParams().put("mobile", mobile);
            return this;
        }

        public Builder setNewPassword(String password) {
            getParams().put("new_password", password);
            return this;
        }

        public Builder setAuthCode(String authCode) {
            getParams().put("auth_code", authCode);
            return this;
        }

        /**
         * A null user adds nothing. Otherwise five OAuth fields are added, with oauth_type set to
         * the WECHAT enum's numeric value.
         */
        public Builder setWechatUser(WechatUser wechatUser) {
            if (wechatUser != null) {
                getParams().put("oauth_type", String.valueOf(Oauth.OauthType.WECHAT.getValue()));
                getParams().put("oauth_user_id", wechatUser.unionId);
                getParams().put("oauth_open_id", wechatUser.openId);
                getParams().put("access_token", wechatUser.accessToken);
                getParams().put("refresh_token", wechatUser.refreshToken);
            }
            return this;
        }

        @Override
        public ResetPasswordRequest build() {
            // The request keeps the map returned by the builder's getParams and later sends it as
            // the POST form.
            return new ResetPasswordRequest(getParams(), getListener(), getErrorListener());
        }
    }

    /**
     * Returns exactly the map collected by the Builder, with nothing such as a channel added here.
     */
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}
