/*
 * Posts a favorite flag for one address: the id goes into the URL path, while favorite and
 * address_id go into the form body that getParams builds.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class AddressFavoriteRequest extends CookieStoreStringRequest {

    public static final String URL_FORMAT = ApiRoot.getBaseUrl() + "api/address/%d";

    public boolean favorite;
    public int addressId;

    public AddressFavoriteRequest(int id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, String.format(URL_FORMAT, id), listener, errorListener);
    }

    public AddressFavoriteRequest setFavorite(boolean favorite) {
        this.favorite = favorite;
        return this;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        // true is sent as 1 and false as 0; address_id stays 0 unless setAddressId was called,
        // independent of the id in the URL.
        params.put("favorite", favorite ? "1" : "0");
        params.put("address_id", String.valueOf(addressId));
        return params;
    }

    public AddressFavoriteRequest setAddressId(int addressId) {
        this.addressId = addressId;
        return this;
    }
}
