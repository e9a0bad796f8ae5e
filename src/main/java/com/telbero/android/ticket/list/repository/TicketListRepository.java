/*
 * Wraps two GET calls to the coupon activity endpoints, one for a list and one for a single
 * detail, and exposes each result as LiveData of Resource. Each call makes a fresh
 * MediatorLiveData and posts a loading state. When ApiManager delivers the Envelope, the callback
 * posts a success or an error Resource carrying the request params, so observers can tell which
 * request a result belongs to. One shared instance is handed out by getInstance.
 */
package com.telbero.android.ticket.list.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.model.Envelope;
import com.telbero.android.ticket.model.TicketDetail;
import com.telbero.android.ticket.model.TicketList;

import java.util.HashMap;

public class TicketListRepository {

    public static TicketListRepository instance;

    /**
     * Creates the shared instance lazily; the second null check inside the class lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static TicketListRepository getInstance() {
        if (instance == null) {
            synchronized (TicketListRepository.class) {
                if (instance == null) {
                    instance = new TicketListRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Each call returns a new LiveData, so an observer only sees the result of the request it
     * subscribed to.
     */
    public LiveData<Resource<TicketList>> fetchTicketList(HashMap<String, String> params) {
        final MediatorLiveData<Resource<TicketList>> liveData = new MediatorLiveData<>();
        // postValue may be called off the main thread, but pending posts are coalesced, so if the
        // result is posted before this loading value reaches the main thread, observers see only
        // the result.
        liveData.postValue(Resource.<TicketList>loading(null));
        ApiManager.get("v4/open/coupon/activitylist", params, new ApiResultListener<TicketList>() {
            @Override
            public void onResult(Envelope<TicketList> envelope) {
                // Both branches keep params as extras, so error results can be matched to their
                // request as well as successes.
                if (envelope.isSuccess()) {
                    liveData.postValue(Resource.successWithResult(envelope.code, envelope.message,
                            envelope.data, params, envelope.businessResult));
                } else {
                    liveData.postValue(Resource.<TicketList>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, TicketList.class);
        return liveData;
    }

    public LiveData<Resource<TicketDetail>> fetchTicketDetail(HashMap<String, String> params) {
        final MediatorLiveData<Resource<TicketDetail>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<TicketDetail>loading(null));
        ApiManager.get("v4/open/coupon/activitydetail", params, new ApiResultListener<TicketDetail>() {
            @Override
            public void onResult(Envelope<TicketDetail> envelope) {
                if (envelope.isSuccess()) {
                    liveData.postValue(Resource.successWithResult(envelope.code, envelope.message, envelope.data, params, envelope.businessResult));
                } else {
                    liveData.postValue(Resource.<TicketDetail>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, TicketDetail.class);
        return liveData;
    }

}
