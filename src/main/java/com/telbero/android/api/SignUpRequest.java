/*
 * Builds the registration POST. Chained setters store the mobile number, password, auth code and
 * optional event id, and getParams turns them into form fields each time it is called, adding the
 * install channel from the app context.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.telbero.android.AiQGApplication;
import com.telbero.android.internal.tools.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class SignUpRequest extends CookieStoreStringRequest {
    public static final String URL = ApiRoot.getBaseUrl() + "api/user/register";

    public String mobile;
    public String password;
    public String authCode;
    /**
     * Zero means no event; getParams then omits event_id.
     */
    public int eventId;

    public SignUpRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }

    public SignUpRequest setEventId(int eventId) {
        this.eventId = eventId;
        return this;
    }

    public SignUpRequest setAuthCode(String authCode) {
        this.authCode = authCode;
        return this;
    }

    public SignUpRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public SignUpRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // A fresh map is built on every call, so values set after construction are still sent.
        // Unset string fields are put as null values.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("auth_code", authCode);
        // For example, eventId 12 adds event_id "12", while the default 0 leaves the key out.
        if (eventId != 0) {
            params.put("event_id", String.valueOf(eventId));
        }
        // The channel is looked up from the application context on every call rather than being
        // stored on the request.
        params.put("channel", PhoneUtils.getChannel(AiQGApplication.getInstance()));
        return params;
    }
}
