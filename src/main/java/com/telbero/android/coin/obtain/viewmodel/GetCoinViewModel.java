/*
 * Drives four independent coin requests: status, check-in, exchange list and redeem. Each requestX
 * method posts a new parameter map into its MutableLiveData. A switchMap over that LiveData then
 * calls the matching CoinRepository method and exposes the resulting Resource stream. switchMap
 * only runs while the result LiveData has an active observer, so the UI must observe getXResult
 * for a request to reach the repository, and each new request drops the previous source. The coin
 * and exchanges fields are plain holders the UI sets and reads; nothing here fills them from the
 * results.
 */
package com.telbero.android.coin.obtain.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.coin.model.GetCoin;
import com.telbero.android.coin.obtain.repository.CoinRepository;
import com.telbero.android.common.Resource;
import com.telbero.android.model.CoinCheckIn;
import com.telbero.android.model.Exchange;

import java.util.HashMap;

public class GetCoinViewModel extends AndroidViewModel {

    public CoinRepository repository;
    public GetCoin coin;
    public Exchange[] exchanges;
    public MutableLiveData<HashMap<String, String>> coinRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> checkInRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> exchangesRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> redeemRequest = new MutableLiveData<>();

    public GetCoinViewModel(@NonNull Application application) {
        super(application);
        // Field initializers such as coinResult run before this line, which is harmless because
        // their lambdas read repository only when a request arrives.
        repository = CoinRepository.getInstance();
    }

    public final LiveData<Resource<GetCoin>> coinResult = Transformations.switchMap(coinRequest, params -> {
        // A null posted to the request LiveData still triggers a fetch, with an empty map in place
        // of null.
        if (params == null) {
            params = new HashMap<>();
        }
        return repository.fetchStatus(params);
    });

    public final LiveData<Resource<CoinCheckIn>> checkInResult = Transformations.switchMap(checkInRequest, params -> {
        if (params == null) {
            params = new HashMap<>();
        }
        return repository.checkIn(params);
    });

    public final LiveData<Resource<Exchange[]>> exchangesResult = Transformations.switchMap(exchangesRequest, params -> {
        if (params == null) {
            params = new HashMap<>();
        }
        return repository.fetchExchangeList(params);
    });

    public final LiveData<Resource<String>> redeemResult = Transformations.switchMap(redeemRequest, params -> {
        if (params == null) {
            params = new HashMap<>();
        }
        return repository.exchange(params);
    });

    public GetCoin getCoin() {
        return coin;
    }

    public void setCoin(GetCoin coin) {
        this.coin = coin;
    }

    public Exchange[] getExchanges() {
        return exchanges;
    }

    public void setExchanges(Exchange[] exchanges) {
        this.exchanges = exchanges;
    }

    /**
     * setValue must run on the main thread and dispatches even for equal contents, so every call
     * starts a fresh fetchStatus with an empty map.
     */
    public void requestCoin() {
        HashMap<String,String> params = new HashMap<>();
        coinRequest.setValue(params);
    }

    public void requestCheckIn() {
        HashMap<String,String> params = new HashMap<>();
        checkInRequest.setValue(params);
    }

    public void requestExchanges() {
        HashMap<String,String> params = new HashMap<>();
        exchangesRequest.setValue(params);
    }

    /**
     * The id is the only parameter sent; a null id is stored as a null map value and is not
     * rejected here.
     */
    public void requestRedeem(String id) {
        HashMap<String,String> params = new HashMap<>();
        params.put("id", id);
        redeemRequest.setValue(params);
    }

    public LiveData<Resource<GetCoin>> getCoinResult() {
        return coinResult;
    }

    public LiveData<Resource<CoinCheckIn>> getCheckInResult() {
        return checkInResult;
    }

    public LiveData<Resource<Exchange[]>> getExchangesResult() {
        return exchangesResult;
    }

    public LiveData<Resource<String>> getRedeemResult() {
        return redeemResult;
    }
}
