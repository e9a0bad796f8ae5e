/*
 * GETs one promo activity for a branch, formatting both ints into the URL, e.g. 3 and 8 give
 * api/promo_activity/3?branch_id=8.
 */
package com.telbero.android.api;

import com.android.volley.Response;

/**
 * 红包详情请求
 *
 */
public class PromoDetailRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/promo_activity/%d?branch_id=%d";

    public PromoDetailRequest(int promoId, int branchId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format(url, promoId, branchId), listener, errorListener);
    }
}
