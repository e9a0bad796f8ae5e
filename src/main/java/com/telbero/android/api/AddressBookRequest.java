/*
 * Issues a GET to the fixed address book URL with no parameters and hands the result to the given
 * listeners.
 */
package com.telbero.android.api;

import com.android.volley.Response;

/**
 * 获取地址簿信息
 */
public class AddressBookRequest extends CookieStoreStringRequest {

	public static final String url = ApiRoot.getBaseUrl() + "api/addressbook";
	
	public AddressBookRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, listener, errorListener);
	}

}
