/*
 * Fetches coin data from the server and exposes each call as LiveData of a Resource, through one
 * lazily created shared instance. Every public method follows the same path: build a fresh
 * MediatorLiveData, post a loading state, and send one request through ApiManager. It then posts
 * either a success carrying the business result or an error, and both echo the request params back
 * to the observer. Each call returns a new LiveData, so an observer must subscribe to the returned
 * object rather than to one from an earlier call.
 */
package com.telbero.android.coin.obtain.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.coin.model.GetCoin;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.model.CoinCheckIn;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Exchange;

import java.util.HashMap;

public class CoinRepository {
    public static CoinRepository instance;

    /**
     * Checks for an instance both before and inside the class lock, so calls after the first
     * creation skip the lock entirely.
     */
    public static CoinRepository getInstance() {
        if (instance == null) {
            synchronized (CoinRepository.class) {
                if (instance == null) {
                    instance = new CoinRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the given params as a form to the exchange endpoint, and the reply body is read as a
     * plain String.
     */
    public LiveData<Resource<String>> exchange(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        // postValue is used because the listener may run off the main thread. If the reply is
        // posted before the main thread delivers this loading value, LiveData keeps only the
        // latest value, so observers may see just the result.
        result.postValue(Resource.loading(null));
        ApiManager.postForm("api/coin/exchange", params, new ApiResultListener<String>() {
            @Override
            public void onResult(Envelope<String> envelope) {
                if (envelope.isSuccess()) {
                    result.postValue(Resource.successWithResult(envelope.code, envelope.message, envelope.data, params, envelope.businessResult));
                } else {
                    result.postValue(Resource.errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, String.class);
        return result;
    }

    public LiveData<Resource<GetCoin>> fetchStatus(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<GetCoin>> result = new MediatorLiveData<>();
        result.postValue(Resource.loading(null));
        ApiManager.get("api/coin/status", params, new ApiResultListener<GetCoin>() {
            @Override
            public void onResult(Envelope<GetCoin> envelope) {
                if (envelope.isSuccess()) {
                    result.postValue(Resource.successWithResult(envelope.code, envelope.message, envelope.data, params, envelope.businessResult));
                } else {
                    result.postValue(Resource.errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, GetCoin.class);
        return result;
    }

    /**
     * Reads the reply as an Exchange array, which the screen turns into one row per non-null
     * entry.
     */
    public LiveData<Resource<Exchange[]>> fetchExchangeList(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<Exchange[]>> result = new MediatorLiveData<>();
        result.postValue(Resource.loading(null));
        ApiManager.get("api/coin/exchange_list", params, new ApiResultListener<Exchange[]>() {
            @Override
            public void onResult(Envelope<Exchange[]> envelope) {
                if (envelope.isSuccess()) {
                    result.postValue(Resource.successWithResult(envelope.code, envelope.message, envelope.data, params, envelope.businessResult));
                } else {
                    result.postValue(Resource.errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, Exchange[].class);
        return result;
    }

    /**
     * Sends the check-in as a form post; the screen uses only the status and message of this
     * result.
     */
    public LiveData<Resource<CoinCheckIn>> checkIn(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<CoinCheckIn>> result = new MediatorLiveData<>();
        result.postValue(Resource.loading(null));
        ApiManager.postForm("api/coin/check_in", params, new ApiResultListener<CoinCheckIn>() {
            @Override
            public void onResult(Envelope<CoinCheckIn> envelope) {
                if (envelope.isSuccess()) {
                    result.postValue(Resource.successWithResult(envelope.code, envelope.message, envelope.data, params, envelope.businessResult));
                } else {
                    result.postValue(Resource.errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, CoinCheckIn.class);
        return result;
    }
}
