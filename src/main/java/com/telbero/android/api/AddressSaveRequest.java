/*
 * Posts an address to save: the setters record coordinates, name and address text, and getParams
 * turns them into form fields when the request body is built.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class AddressSaveRequest extends CookieStoreStringRequest {

    public static final String URL = ApiRoot.getBaseUrl() + "api/address";

    public double lat;
    public double lng;
    public String name;
    public String address;

    public AddressSaveRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }

    public AddressSaveRequest setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public AddressSaveRequest setLng(double lng) {
        this.lng = lng;
        return this;
    }

    public AddressSaveRequest setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Starts from the parent's parameters when it returns any, so fields added there are kept
        // alongside these four.
        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        // Coordinates are written with String.valueOf, so 31.5 is sent as 31.5 and an unset value
        // as 0.0; name and address are put as they are, null included.
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        params.put("address", address);
        params.put("name", name);
        return params;
    }

    public AddressSaveRequest setAddress(String address) {
        this.address = address;
        return this;
    }
}
