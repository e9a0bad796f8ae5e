package com.telbero.android.api;

import com.android.volley.Response;

/**
 * The notices shown at the top of the home screen (the same call as MainFragment.loadNotices);
 * user_id goes in the query when set.
 */
public class NotificationTopRequest extends CookieStoreStringRequest {

    public static final String URL = ApiRoot.getBaseUrl() + "api/notification/top";

    public int userId;

    public NotificationTopRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, URL, listener, errorListener);
    }

    public NotificationTopRequest setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        return userId != 0 ? url + "?user_id=" + userId : url;
    }
}
