/*
 * A process-wide singleton that wraps the ticket-order endpoints of ApiManager in LiveData. Each
 * fetch method builds a new MediatorLiveData, posts a LOADING Resource and sends a form POST to
 * its path. When the listener gets an Envelope, it posts either a success Resource with code,
 * message, data, the request params and the business result, or an error Resource with code,
 * message, data and params. Nothing is cached between calls, so each call is a new request with
 * its own LiveData, and callers such as a switchMap choose which one is observed.
 */
package com.telbero.android.ticket.order.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.model.Envelope;
import com.telbero.android.ticket.order.model.RedeemResult;
import com.telbero.android.ticket.order.model.RefundOrderDetail;
import com.telbero.android.ticket.order.model.TicketOrderDetail;
import com.telbero.android.ticket.order.model.TicketOrderList;

import java.util.HashMap;

public class TicketOrderRepository {

    /**
     * Created lazily by getInstance. The class keeps no per-request fields, so every caller shares
     * this one instance.
     */
    public static TicketOrderRepository instance;

    public static TicketOrderRepository getInstance() {
        // Double-checked locking. The outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (TicketOrderRepository.class) {
                if (instance == null) {
                    instance = new TicketOrderRepository();
                }
            }
        }
        return instance;
    }

    public LiveData<Resource<TicketOrderList>> fetchTicketOrderList(
            final HashMap<String, String> params) {
        final MediatorLiveData<Resource<TicketOrderList>> flightAirportLiveData = new MediatorLiveData<>();
        // postValue can be called from any thread and delivers on the main thread. If the result
        // is posted before this LOADING value is dispatched, observers see only the result,
        // because a pending posted value is overwritten.
        flightAirportLiveData.postValue(Resource.<TicketOrderList>loading(null));

        ApiManager.postForm("v4/open/user/coupon", params,
                new ApiResultListener<TicketOrderList>() {
                    @Override
                    public void onResult(Envelope<TicketOrderList> envelope) {
                        // The params map is sent back in both outcomes, so an observer can tell
                        // which request a Resource belongs to. Only the success case carries the
                        // business result.
                        if (envelope.isSuccess()) {
                            flightAirportLiveData
                                    .postValue(Resource.successWithResult(envelope.code,
                                            envelope.message, envelope.data,
                                            params, envelope.businessResult));
                        } else {
                            flightAirportLiveData
                                    .postValue(Resource.errorWithExtras(
                                            envelope.code,
                                            envelope.message, envelope.data,
                                            params));
                        }
                    }
                }, TicketOrderList.class);

        return flightAirportLiveData;
    }

    /**
     * Serves the refund detail screen. It posts the params (the view model sends a single "id"
     * entry) to the refund progress path and parses the body as RefundOrderDetail.
     */
    public LiveData<Resource<RefundOrderDetail>> fetchRefundOrderDetail(
            final HashMap<String, String> params) {
        final MediatorLiveData<Resource<RefundOrderDetail>> mediatorLiveData = new MediatorLiveData<>();
        mediatorLiveData.postValue(Resource.<RefundOrderDetail>loading(null));

        ApiManager.postForm("v4/open/user/refundprogress", params, new ApiResultListener<RefundOrderDetail>() {
            @Override
            public void onResult(Envelope<RefundOrderDetail> envelope) {
                if (envelope.isSuccess()) {
                    mediatorLiveData
                            .postValue(Resource.successWithResult(envelope.code,
                                    envelope.message, envelope.data,
                                    params, envelope.businessResult));
                } else {
                    // The error Resource still carries envelope.data, which can be null. The
                    // refund screen reads only the message on error.
                    mediatorLiveData
                            .postValue(Resource.errorWithExtras(
                                    envelope.code,
                                    envelope.message, envelope.data,
                                    params));
                }
            }
        }, RefundOrderDetail.class);

        return mediatorLiveData;
    }

    /**
     * Posts to the redeem-by-PIN path and parses the body as RedeemResult, with the same LOADING
     * then success-or-error sequence.
     */
    public LiveData<Resource<RedeemResult>> redeemByPin(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<RedeemResult>> redeemLiveData = new MediatorLiveData<>();
        redeemLiveData.postValue(Resource.<RedeemResult>loading(null));
        ApiManager.postForm("v4/open/coupon/redeembypin", params, new ApiResultListener<RedeemResult>() {
            @Override
            public void onResult(Envelope<RedeemResult> envelope) {
                if (envelope.isSuccess()) {
                    redeemLiveData
                            .postValue(Resource.successWithResult(envelope.code,
                                    envelope.message, envelope.data,
                                    params, envelope.businessResult));
                } else {
                    redeemLiveData
                            .postValue(Resource.errorWithExtras(
                                    envelope.code,
                                    envelope.message, envelope.data,
                                    params));
                }
            }
        }, RedeemResult.class);

        return redeemLiveData;
    }

    /**
     * Loads one ticket order's detail from the coupon detail path, following the same pattern as
     * the other fetches.
     */
    public LiveData<Resource<TicketOrderDetail>> fetchTicketOrderDetail(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<TicketOrderDetail>> mediatorLiveData = new MediatorLiveData<>();
        mediatorLiveData.postValue(Resource.<TicketOrderDetail>loading(null));
        ApiManager.postForm("v4/open/user/coupondetail", params, new ApiResultListener<TicketOrderDetail>() {
            @Override
            public void onResult(Envelope<TicketOrderDetail> envelope) {
                if (envelope.isSuccess()) {
                    mediatorLiveData
                            .postValue(Resource.successWithResult(envelope.code,
                                    envelope.message, envelope.data,
                                    params, envelope.businessResult));
                } else {
                    mediatorLiveData
                            .postValue(Resource.errorWithExtras(
                                    envelope.code,
                                    envelope.message, envelope.data,
                                    params));
                }
            }
        }, TicketOrderDetail.class);
        return mediatorLiveData;
    }
}
