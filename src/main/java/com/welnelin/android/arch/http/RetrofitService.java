/*
 * Holds one process-wide Retrofit built from a Builder. init copies the base URL, client and debug
 * flag into static fields, then builds Retrofit with the LiveData call adapter and the given
 * converter factory, or ConverterFactory when none is set. CommonInterceptor reads scheme and
 * loggingEnabled from here. The static fields stay at their defaults until build or init runs.
 */
package com.welnelin.android.arch.http;

import com.welnelin.android.arch.http.adapter.LiveDataCallAdapterFactory;
import com.welnelin.android.arch.http.converter.ConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class RetrofitService {

    public static final String logTag = "RetrofitService";

    public static String baseUrl;
    public static OkHttpClient httpClient;
    public static Retrofit retrofit;
    /**
     * CommonInterceptor forces every request's scheme to this value. The default is HTTPS.
     */
    public static Scheme scheme = Scheme.HTTPS;
    public static boolean loggingEnabled = false;

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public enum Scheme {
        HTTP("http"), HTTPS("https");
        public String value;

        Scheme(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public static class Builder {
        public String baseUrl;
        public Converter.Factory converterFactory;
        public OkHttpClient httpClient;
        /**
         * debug and converterFactory have no setters here and are set by assigning the public
         * fields.
         */
        public boolean debug = false;

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setHttpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public void build() {
            RetrofitService.init(this);
        }
    }

    /**
     * Each call replaces the previous Retrofit. Retrofit.Builder rejects a null or malformed
     * baseUrl and a null client by throwing.
     */
    public static void init(Builder builder) {
        baseUrl = builder.baseUrl;
        httpClient = builder.httpClient;
        loggingEnabled = builder.debug;
        Retrofit.Builder rfBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(builder.converterFactory == null ? ConverterFactory.create() : builder.converterFactory)
                .addCallAdapterFactory(LiveDataCallAdapterFactory.create())
                .client(httpClient);
        retrofit = rfBuilder.build();
    }

}
