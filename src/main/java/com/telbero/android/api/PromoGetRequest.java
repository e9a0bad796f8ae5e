/*
 * POSTs to one promo activity's path with its int id formatted in, and adds no body parameters of
 * its own.
 */
package com.telbero.android.api;

import com.android.volley.Response;

/**
 * 领取红包请求
 *
 */
public class PromoGetRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/promo_activity/%d";

    public PromoGetRequest(int promoId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, String.format(url, promoId), listener, errorListener);
    }
}
