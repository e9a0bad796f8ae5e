package com.welnelin.android.arch.http.adapter;

import retrofit2.CallAdapter;

public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    /**
     * A new instance per call. RetrofitService.init registers it.
     */
    public static CallAdapter.Factory create() {
        return new LiveDataCallAdapterFactory();
    }
}
