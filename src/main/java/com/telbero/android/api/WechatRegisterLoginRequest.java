/*
 * Builds the POST that registers and logs in with OAuth user info. Chained setters store the user
 * info and channel. getParams adds them to the parent's parameters when each call is made.
 */
package com.telbero.android.api;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录并注册用户
 *
 */
public class WechatRegisterLoginRequest extends CookieStoreStringRequest {
    public static final String URL = ApiRoot.getBaseUrl() + "api/user/oauth/register_and_login";

    public String userInfo;
    public String channel;

    public WechatRegisterLoginRequest(Response.Listener<String> listener,
                                      Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }

    public WechatRegisterLoginRequest setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public WechatRegisterLoginRequest setUserInfo(String userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // The parent may return no map, so a fresh one is started in that case.
        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        // Only null is excluded here, so an empty user info string is still sent.
        if (userInfo != null) {
            params.put("userinfo", userInfo);
        }
        // Channel is left out when null or empty, unlike userinfo above.
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
        return params;
    }
}
