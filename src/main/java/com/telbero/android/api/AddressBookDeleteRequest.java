/*
 * Builds a DELETE request for one address book entry by formatting its integer id into the URL
 * path; the listeners receive the response string or the error.
 */
package com.telbero.android.api;

import com.android.volley.Response;

/**
 * 删除地址簿信息
 */
public class AddressBookDeleteRequest extends CookieStoreStringRequest {

    public static final String deleteUrlFormat = ApiRoot.getBaseUrl() + "api/addressbook/%d";

    public AddressBookDeleteRequest(int id,
                                    Response.Listener<String> listener,
                                    Response.ErrorListener errorListener) {
        super(Method.DELETE, String.format(deleteUrlFormat, id), listener, errorListener);
    }

}
