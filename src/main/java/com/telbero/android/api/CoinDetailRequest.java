/*
 * GET for coin detail entries of one type, e.g. type 1 with lastId 55 gives
 * coindetail?type=1&last_id=55; a null lastId drops that pair, and lastId is appended without
 * encoding.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class CoinDetailRequest extends CookieStoreStringRequest {
    public final static String URL_FORMAT = ApiRoot.getBaseUrl() + "api/coindetail?type=%d";

    public CoinDetailRequest(int type, String lastId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format(URL_FORMAT, type) + (lastId == null ? "" : "&last_id=" + lastId), listener, errorListener);
    }

}
