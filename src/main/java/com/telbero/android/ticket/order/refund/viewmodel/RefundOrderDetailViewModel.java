/*
 * Keeps the refund detail screen's state across configuration changes: the refund id, the last
 * loaded detail, and a request-parameter LiveData that drives the repository. switchMap turns each
 * map set on requestParams into a new TicketOrderRepository request, and observers of
 * detailLiveData see that request's Resource states.
 */
package com.telbero.android.ticket.order.refund.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.Resource;
import com.telbero.android.ticket.order.model.RefundOrderDetail;
import com.telbero.android.ticket.order.repository.TicketOrderRepository;

import java.util.HashMap;

public class RefundOrderDetailViewModel extends AndroidViewModel {

    public MutableLiveData<HashMap<String, String>> requestParams = new MutableLiveData<>();

    public TicketOrderRepository repository;

    public final LiveData<Resource<RefundOrderDetail>> detailLiveData;

    public String orderId;

    public RefundOrderDetail refundOrderDetail;

    public RefundOrderDetailViewModel(@NonNull Application application) {
        super(application);

        repository = TicketOrderRepository.getInstance();

        // switchMap drops the previous request's LiveData when new params arrive, so only the
        // latest load reaches observers. It starts nothing while detailLiveData has no active
        // observer.
        detailLiveData = Transformations.switchMap(requestParams, new Function<HashMap<String, String>, LiveData<Resource<RefundOrderDetail>>>() {
            @Override
            public LiveData<Resource<RefundOrderDetail>> apply(HashMap<String, String> input) {
                // A null map is replaced with an empty one, so the repository never receives null
                // params.
                if (input == null) {
                    input = new HashMap<>();
                }
                return repository.fetchRefundOrderDetail(input);
            }
        });

    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public RefundOrderDetail getRefundOrderDetail() {
        return refundOrderDetail;
    }

    public void setRefundOrderDetail(RefundOrderDetail refundOrderDetail) {
        this.refundOrderDetail = refundOrderDetail;
    }

    /**
     * Sends {"id": orderId}. Called before setOrderId, it sends a null id. Each call starts a new
     * request, even when the id has not changed.
     */
    public void loadDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderId);
        requestParams.setValue(map);
    }

    public LiveData<Resource<RefundOrderDetail>> getDetailLiveData() {
        return detailLiveData;
    }
}
