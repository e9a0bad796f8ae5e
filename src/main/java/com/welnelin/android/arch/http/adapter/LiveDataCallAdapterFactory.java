/*
 * Lets Retrofit service methods declare LiveData as their return type. Retrofit asks the factory
 * for an adapter per method, and the adapter wraps each Call in a fresh MutableLiveData.
 */
package com.welnelin.android.arch.http.adapter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    public static CallAdapter.Factory create() {
        return new LiveDataCallAdapterFactory();
    }

    /**
     * Serves service methods returning LiveData&lt;T&gt;: the call is sent when adapted and the
     * body (null on failure) is posted to the LiveData.
     */
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit to try the next factory. A raw LiveData with no type
        // argument is refused as well.
        if (getRawType(returnType) != LiveData.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        // For LiveData<User> this is User, the type the converter must produce from the body.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, LiveData<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public LiveData<Object> adapt(Call<Object> call) {
                final MutableLiveData<Object> result = new MutableLiveData<>();
                // Each adapt call sends the request once, asynchronously. postValue can be called
                // from any thread. Retrofit's response.body() is null for non-2xx responses, so
                // HTTP errors and network failures both post null.
                call.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        result.postValue(response.body());
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        result.postValue(null);
                    }
                });
                return result;
            }
        };
    }
}
