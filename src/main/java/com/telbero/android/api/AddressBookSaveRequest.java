/*
 * POST to the address book endpoint that sends a latitude, longitude and address set through
 * chainable setters.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class AddressBookSaveRequest extends CookieStoreStringRequest {

    private double lng;
    private double lat;
    private String address;

    public static final String ADDRESS_BOOK_URL = ApiRoot.getBaseUrl() + "addressbook";

    public AddressBookSaveRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ADDRESS_BOOK_URL, listener, errorListener);
    }

    public AddressBookSaveRequest setLng(double lng) {
        this.lng = lng;
        return this;
    }

    public AddressBookSaveRequest setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public AddressBookSaveRequest setAddress(String address) {
        this.address = address;
        return this;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Starts from the superclass params when there are any, so their entries are kept unless
        // one of the keys below overwrites them.
        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        // Unset coordinates stay 0.0 and are sent as "0.0"; an unset address is put as null.
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        params.put("address", address);
        return params;
    }
}
