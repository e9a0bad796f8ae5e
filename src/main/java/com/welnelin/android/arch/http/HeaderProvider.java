package com.welnelin.android.arch.http;

import java.util.HashMap;

/**
 * Supplies what CommonInterceptor adds to every request: the HTTP headers, and the common
 * parameters that go into the query (or the form of a POST).
 */
public interface HeaderProvider {

    HashMap<String, String> getApiHeaders(String url);

    HashMap<String, String> getCommonHeaders(String url);
}
