package com.telbero.android.api;

import com.android.volley.Response;

public class MyProfileRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/user/myprofile";

    public MyProfileRequest(Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        // Unlike the other requests here, this one passes an extra true flag to the parent
        // constructor.
        super(CookieStoreStringRequest.Method.GET, url, listener,
                errorListener, true);
    }
}
