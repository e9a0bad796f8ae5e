/*
 * Holds one ticket order's identifiers and turns two requests, loading the order's detail and
 * redeeming it by PIN, into repository calls exposed as LiveData. Callers set orderId (and
 * branchId for the detail) first, then call loadDetail or redeem. Each builds a parameter map and
 * pushes it into its MutableLiveData. The constructor links each input to its result with
 * Transformations.switchMap, so every new map starts a fresh repository request and the result
 * follows only the latest one. detail is a plain holder the caller fills through setDetail.
 */
package com.telbero.android.ticket.order.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.Resource;
import com.telbero.android.ticket.order.model.RedeemResult;
import com.telbero.android.ticket.order.model.TicketOrderDetail;
import com.telbero.android.ticket.order.repository.TicketOrderRepository;

import java.util.HashMap;

public class TicketOrderDetailViewModel extends AndroidViewModel {


    public String orderId;
    public String branchId;
    public TicketOrderDetail detail;
    public TicketOrderRepository repository;

    /**
     * Inputs to the two switchMap chains; setValue must run on the main thread, and the request
     * starts once the matching result LiveData is observed.
     */
    public MutableLiveData<HashMap<String, String>> detailParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> redeemParams = new MutableLiveData<>();

    public final LiveData<Resource<TicketOrderDetail>> detailResult;
    public final LiveData<Resource<RedeemResult>> redeemResult;

    public void loadDetail() {
        HashMap<String, String> params = new HashMap<>();
        // orderId and branchId are read at call time, so if their setters were not called first
        // the map carries null values.
        params.put("id", orderId);
        params.put("branchId", branchId);
        detailParams.setValue(params);
    }

    public LiveData<Resource<RedeemResult>> getRedeemResult() {
        return redeemResult;
    }

    public LiveData<Resource<TicketOrderDetail>> getDetailResult() {
        return detailResult;
    }

    public void redeem(String pin) {
        // A null or empty PIN sends nothing, so redeemResult keeps whatever it last held.
        if (TextUtils.isEmpty(pin)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The redeem request reuses orderId under the coupReceiveId key.
        params.put("coupReceiveId", orderId);
        params.put("pin", pin);
        redeemParams.setValue(params);
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public TicketOrderDetail getDetail() {
        return detail;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDetail(TicketOrderDetail detail) {
        this.detail = detail;
    }

    public TicketOrderDetailViewModel(@NonNull Application application) {
        super(application);
        repository = TicketOrderRepository.getInstance();
        detailResult = Transformations.switchMap(detailParams, input -> {
            // A null map, which setValue(null) would deliver, is replaced by an empty one so the
            // repository is still called.
            if (input == null) {
                input = new HashMap<>();
            }
            return repository.fetchTicketOrderDetail(input);
        });
        redeemResult = Transformations.switchMap(redeemParams, input -> {
            if (input == null) {
                input = new HashMap<>();
            }
            return repository.redeemByPin(input);
        });
    }
}
