/*
 * Requests an authentication code for a mobile number by POST. Callers set the number, the purpose
 * as an AuthCodeType and optionally the delivery method, a captcha and a session id; getParams
 * turns these into form fields using each enum's wire string.
 */
package com.telbero.android.api;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class AuthCodeRequest extends CookieStoreStringRequest {

    public static final String URL = ApiRoot.getBaseUrl() + "api/user/auth_code";

    public AuthCodeType type;
    public String captcha;
    public String mobile;
    public String afsSessionId;
    public AuthCodeMethod method;

    public AuthCodeRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }

    public AuthCodeRequest setType(AuthCodeType type) {
        this.type = type;
        return this;
    }

    public AuthCodeRequest setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }

    public AuthCodeRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public AuthCodeRequest setAfsSessionId(String afsSessionId) {
        this.afsSessionId = afsSessionId;
        return this;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Builds a fresh map instead of extending the parent's, so only the fields below are sent.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // type has no default and must be set before sending; a null type throws
        // NullPointerException here.
        params.put("type", type.getValue());
        // With no method set, the code is requested by SMS.
        params.put("method", method == null ? AuthCodeMethod.SMS.getValue() : method.getValue());
        // TextUtils.isEmpty treats null and the empty string alike, so either leaves the field
        // out.
        if (!TextUtils.isEmpty(captcha))
            params.put("captcha", captcha);
        if (!TextUtils.isEmpty(afsSessionId))
            params.put("afs_session_id", afsSessionId);
        return params;
    }

    /**
     * Each constant carries the string sent as type, e.g. RESET sends reset.
     */
    public enum AuthCodeType {
        REGISTER("register"), RESET("reset"), VERIFY("verify");
        public String mValue;

        AuthCodeType(String value) {
            this.mValue = value;
        }

        public String getValue() {
            return mValue;
        }

    }

    public enum AuthCodeMethod {
        CALL("call"), SMS("sms");
        public String mValue;

        AuthCodeMethod(String value) {
            this.mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    public AuthCodeRequest setMethod(AuthCodeMethod method) {
        this.method = method;
        return this;
    }
}
