/*
 * Base for request builders that collect a success listener, an error listener and string
 * parameters, then let a subclass's build create the request of type T. The builders shown pass
 * the listeners to the request and, for GETs, append buildQueryString of the collected map to the
 * URL.
 */
package com.telbero.android.api;

import android.net.Uri;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRequestBuilder<T extends CookieStoreStringRequest> {     //传入泛型。

    //定义一个声明监听器，错误监听器，提交参数的map集合
    public Response.Listener<String> listener;
    public Response.ErrorListener errorListener;
    public HashMap<String, String> params = new HashMap<>();


    public abstract T build();

    public static String toQueryString(Map<String, String> params) {
        return buildQueryString(params);
    }

    /**
     * 生成Url
     */
    public static String buildQueryString(Map<String, String> params) {
        // Keys come from a HashMap, so pairs appear in the map's iteration order, not insertion
        // order; values pass through Uri.encode, names do not. For {a=1, b=x y} the result is
        // ?a=1&b=x%20y or ?b=x%20y&a=1, and an empty map gives a bare ?.
        final Object[] keys = params.keySet().toArray();
        int l = keys.length;
        String queryString = "?";
        for (int i = 0; i < l; i++) {
            String name = (String) keys[i];
            String value = params.get(name);
            queryString += name + "=" + Uri.encode(value);
            if (i < l - 1)
                queryString += "&";
        }
        return queryString;
    }


    //给map集合添加数据
    public HashMap<String, String> addParam(String name, String value) {
        params.put(name, value);
        return params;
    }

    //给Listener对象赋值。
    public AbstractRequestBuilder setListener(Response.Listener<String> listener) {
        this.listener = listener;
        return this;
    }

    public AbstractRequestBuilder setResponseListener(Response.Listener<String> listener) {
        return setListener(listener);
    }

    //给ErrorListener对象赋值
    public AbstractRequestBuilder setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }

    public Response.Listener<String> getListener() {
        return listener;
    }

    /**
     * getParams2, getParams and getParamMap all return the same live map, so writes through any of
     * them change what build sends.
     */
    public HashMap<String, String> getParams2() {
        return params;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public HashMap<String, String> getParamMap() {
        return params;
    }

}
