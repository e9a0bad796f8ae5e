/*
 * Builds a POST that records a user share, with both values sent in the URL's query string.
 */
package com.telbero.android.api;

import com.android.volley.Response;

/**
 * @description: 用户分享统计
 */
public class UserShareCountRequest extends CookieStoreStringRequest {

    public static final String URL = ApiRoot.getBaseUrl() + "api/stats/user_share?campaign_branch_id=%d&type=%d";

    public UserShareCountRequest(int campaignBranchId, int shareType, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        // The share type is shifted up by one before formatting, so shareType 0 is sent as type=1.
        super(Method.POST, String.format(URL, campaignBranchId, shareType + 1), listener, errorListener);
    }
}
