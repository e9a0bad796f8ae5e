/*
 * Retrofit converter factory that create() builds with a new Gson. The constructor stores nothing.
 */
package com.welnelin.android.arch.http.converter;

import com.google.gson.Gson;

import retrofit2.Converter;

public class ConverterFactory extends Converter.Factory {

    public ConverterFactory(Gson gson) {
    }

    public static ConverterFactory create() {
        Gson gson = new Gson();
        return new ConverterFactory(gson);
    }
}
