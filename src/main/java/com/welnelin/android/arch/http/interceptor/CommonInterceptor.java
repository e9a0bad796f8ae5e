/*
 * Rebuilds each outgoing request from values supplied by a HeaderProvider. Entries from
 * getApiHeaders become request headers. Entries from getCommonHeaders become form fields for a
 * form POST, extra parts for a multipart POST, and query parameters for any method other than
 * POST. The URL is rebuilt from host, non-default port and path, with the scheme forced to
 * RetrofitService.scheme. The final URL and form body are logged when
 * RetrofitService.loggingEnabled is set.
 */
package com.welnelin.android.arch.http.interceptor;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.welnelin.android.arch.http.HeaderProvider;
import com.welnelin.android.arch.http.RetrofitService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CommonInterceptor implements Interceptor {

    public static final String logTag = "CommonInterceptor";

    public final HeaderProvider headerProvider;

    public CommonInterceptor(HeaderProvider provider) {
        this.headerProvider = provider;
    }

    /**
     * Joins segments with '/', so ["a","b"] gives "a/b" and a null or empty list gives null.
     * Inside the loop i <= size - 1 always holds, so only i > 0 decides.
     */
    public final String joinPathSegments(List<String> paths) {
        if (paths != null && !paths.isEmpty()) {
            StringBuilder result = new StringBuilder();
            int size = paths.size();
            for (int i = 0; i < size; i++) {
                if (i > 0 && i <= size - 1) {
                    result.append('/');
                }

                result.append(paths.get(i));
            }
            return result.toString();
        } else {
            return null;
        }
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request origin = chain.request();// 获取到原始请求
        Request.Builder requestBuilder = origin.newBuilder(); // 创建新的请求构造器
        // 获取原始URL和参数
        HttpUrl originalHttpUrl = origin.url();
        // The full original URL lets the provider choose values per URL. The new URL builder
        // copies no fragment and no user info from it.
        String originalUrl = origin.url().toString();
        // Scheme, host, a non-default port and path are carried over. A POST keeps its query as
        // is; for other methods query parameters are added back below.
        HttpUrl.Builder httpUrlBuilder = new HttpUrl.Builder()
                .scheme(originalHttpUrl.scheme())
                .host(originalHttpUrl.host())
                .addPathSegments(joinPathSegments(originalHttpUrl.pathSegments())); // 创建新的URL构造器
        if (originalHttpUrl.port() != HttpUrl.defaultPort(originalHttpUrl.scheme())) {
            httpUrlBuilder.port(originalHttpUrl.port());
        }
        // A POST keeps its encoded query exactly. For other methods, the query is rebuilt from
        // decoded parameters, where a repeated name keeps only its first value.
        if ("POST".equals(origin.method())) {
            httpUrlBuilder.encodedQuery(originalHttpUrl.encodedQuery());
        }

        Map<String, String> params = new HashMap<>();
        // Header entries with a null key or value are skipped. User-Agent replaces the existing
        // header; any other name is added next to existing headers of that name. A header that
        // addHeader rejects is logged and skipped.
        Map<String, String> headers = headerProvider.getApiHeaders(originalUrl); // 重写头
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                try {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    if ("User-Agent".equals(entry.getKey())) {
                        requestBuilder.removeHeader("User-Agent").addHeader("User-Agent", entry.getValue());
                    } else {
                        requestBuilder.addHeader(entry.getKey(), entry.getValue());
                    }
                } catch (Throwable t) {
                    Log.e(logTag, "" + t.getMessage(), t);
                }
            }

            // 移除User-Agent
            headers.remove("User-Agent");
        }

        // This stays null except for form POSTs, so only those get a body log line.
        StringBuilder bodyLogBuilder = null;
        // These entries go into the body or query, never into headers, and are fetched for every
        // request.
        Map<String, String> bodies = headerProvider.getCommonHeaders(originalUrl);// 重写请求体
        if ("POST".equals(origin.method())) {
            RequestBody requestBody = origin.body();
            // Common entries go into params first, then the form's own fields, so a form field
            // overrides a common entry of the same name. Pairs with an empty name or value are
            // dropped, and because params is a HashMap, field order is not kept.
            if (requestBody instanceof FormBody) {

                bodyLogBuilder = new StringBuilder();
                if (bodies != null && !bodies.isEmpty()) {
                    String key, value;
                    for (Map.Entry<String, String> entry : bodies.entrySet()) {
                        try {
                            key = entry.getKey();
                            value = entry.getValue();
                            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                                continue;
                            }
                            params.put(key, value);
                        } catch (Throwable t) {
                            Log.e(logTag, "" + t.getMessage(), t);
                        }
                    }
                }

                FormBody form = (FormBody) origin.body();
                if (form != null && form.size() > 0) {
                    String key, value;
                    for (int i = 0; i < form.size(); i++) {
                        try {
                            key = form.name(i);
                            value = form.value(i);
                            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                                continue;
                            }
                            params.put(key, value);
                        } catch (Throwable t) {
                            Log.e(logTag, "" + t.getMessage(), t);
                        }
                    }
                }

                FormBody.Builder formBuilder = new FormBody.Builder();
                if (!params.isEmpty()) {
                    String key;
                    String value;
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        key = entry.getKey();
                        value = entry.getValue();
                        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                            continue;
                        }
                        if (RetrofitService.loggingEnabled) {
                            // Builds "a=1&b=2&". The trailing '&' is trimmed before logging.
                            bodyLogBuilder.append(entry.getKey()).append('=').append(value).append('&');
                        }
                        formBuilder.add(key, value);
                    }
                }

                // The body is replaced even when params is empty, so a form whose fields were all
                // empty is sent as an empty form.
                requestBuilder.post(formBuilder.build());
            } else if (origin.body() instanceof MultipartBody) {
                // Common entries come first as form-data parts, followed by the original parts in
                // their order. The type is always FORM, and entries here are not checked for empty
                // values; a part the builder rejects is logged and skipped.
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                if (bodies != null && !bodies.isEmpty()) {
                    String key, value;
                    for (Map.Entry<String, String> entry : bodies.entrySet()) {
                        try {
                            key = entry.getKey();
                            value = entry.getValue();
                            multipartBuilder.addFormDataPart(key, value);
                        } catch (Throwable t) {
                            Log.e(logTag, "" + t.getMessage(), t);
                        }
                    }
                }

                MultipartBody multipartBody = (MultipartBody) origin.body();
                if (multipartBody != null && multipartBody.size() > 0) {
                    List<MultipartBody.Part> parts = multipartBody.parts();
                    if (parts != null && parts.size() > 0) {
                        for (MultipartBody.Part part : parts) {
                            multipartBuilder.addPart(part);
                        }
                    }
                }

                requestBuilder.post(multipartBuilder.build());
            } else if (requestBody != null) {
                // Any other POST body is passed through unchanged.
                requestBuilder.post(requestBody);
            }
        } else {
            // For methods other than POST, common entries go in first and then the URL's query, so
            // a URL value wins. For example, common {v:1} with ?v=2&k=x yields v=2 and k=x, and a
            // parameter with an empty value, like ?flag, is dropped.
            if (bodies != null && !bodies.isEmpty()) {
                for (Map.Entry<String, String> entry : bodies.entrySet()) {
                    try {
                        if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                            continue;
                        }
                        params.put(entry.getKey(), entry.getValue());
                    } catch (Throwable t) {
                        Log.e(logTag, "" + t.getMessage(), t);
                    }
                }
            }

            Set<String> names = originalHttpUrl.queryParameterNames();
            if (names != null && !names.isEmpty()) {
                String key, value;
                for (String name : names) {
                    key = name;
                    value = originalHttpUrl.queryParameter(name);
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }
                    params.put(key, value);
                }
            }

            // 重写新的URL query参数
            if (!params.isEmpty()) {
                String key, value;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    key = entry.getKey();
                    value = entry.getValue();
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }
                    httpUrlBuilder.addQueryParameter(key, value);
                }
            }
        }

        // The scheme is set last, so it overrides the original URL's scheme on every request.
        httpUrlBuilder.scheme(RetrofitService.scheme.toString());
        HttpUrl newUrl = httpUrlBuilder.build();
        requestBuilder.url(newUrl);

        Request request = requestBuilder.build();

        if (RetrofitService.loggingEnabled) {
            Log.d(RetrofitService.logTag, "[" + request.method() + "] " + request.url());
            // Trims the trailing '&' before logging, so "a=1&b=2&" is logged as "a=1&b=2". An
            // empty builder logs nothing.
            if (bodyLogBuilder != null && bodyLogBuilder.length() > 1) {
                bodyLogBuilder.setLength(bodyLogBuilder.length() - 1);
                Log.d(RetrofitService.logTag, "[BODY] " + bodyLogBuilder.toString());
            }
        }
        return chain.proceed(request);
    }

}
