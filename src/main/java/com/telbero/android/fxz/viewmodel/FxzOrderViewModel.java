/*
 * Handles one order's screen: loading its detail, running an action on it, and submitting
 * feedback. Callers set orderId first, and also orderType for feedback. loadDetail, submitAction
 * and submitFeedback each build a request map and push it into their own MutableLiveData. A
 * switchMap on each source calls the repository and exposes the result. orderDetail is only a
 * holder that callers fill through setOrderDetail, and there is no paging state, so the class
 * extends AndroidViewModel directly.
 */
package com.telbero.android.fxz.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.Resource;
import com.telbero.android.fxz.model.FxzOrderDetail;
import com.telbero.android.fxz.model.OrderRefundCreateModel;
import com.telbero.android.fxz.repository.FxzOrderRepository;

import java.util.HashMap;

public class FxzOrderViewModel extends AndroidViewModel {

    public String orderId;
    public String orderType;
    public FxzOrderDetail orderDetail;
    public MutableLiveData<HashMap<String,String>> detailParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String,String>> actionParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String,String>> feedbackParams = new MutableLiveData<>();

    public FxzOrderRepository repository;

    /**
     * The field initializers run before this body, but they read repository only inside lambdas,
     * and switchMap runs those lambdas only after a map is set, by which time repository has been
     * assigned.
     */
    public FxzOrderViewModel(@NonNull Application application) {
        super(application);
        repository = FxzOrderRepository.getInstance();
    }

    public final LiveData<Resource<FxzOrderDetail>> detailLiveData = Transformations.switchMap(detailParams, (params) -> {
        if (params == null) {
            params = new HashMap<>();
        }
        return repository.getOrderDetail(params);
    });

    /**
     * Maps sent through actionParams go to cancelOrder, and the result is the repository's String
     * payload.
     */
    public final LiveData<Resource<String>> actionResult = Transformations.switchMap(actionParams, (params) -> {
        if (params == null) {
            params = new HashMap<>();
        }
        return repository.cancelOrder(params);
    });

    public final LiveData<Resource<OrderRefundCreateModel>> feedbackResult = Transformations.switchMap(feedbackParams, (params) -> {
        if (params == null) {
            params = new HashMap<>();
        }
        return repository.getFeedbackList(params);
    });

    public LiveData<Resource<FxzOrderDetail>> getDetailLiveData() {
        return detailLiveData;
    }

    public FxzOrderDetail getOrderDetail() {
        return orderDetail;
    }

    /**
     * order_id and order_type are sent as currently set, even if null, and feedback_type is fixed
     * at 2; these keys differ from the "id" key used by the detail and action requests.
     */
    public void submitFeedback() {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("order_type", orderType);
        params.put("feedback_type", String.valueOf(2));
        feedbackParams.setValue(params);
    }

    public LiveData<Resource<OrderRefundCreateModel>> getFeedbackResult() {
        return feedbackResult;
    }

    public String getOrderId() {
        return orderId;
    }

    public void loadDetail(){
        // With no orderId nothing is emitted, so detailLiveData keeps whatever it last held.
        if(TextUtils.isEmpty(orderId)){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", orderId);
        detailParams.setValue(params);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public LiveData<Resource<String>> getActionResult() {
        return actionResult;
    }

    public void submitAction(){
        if(TextUtils.isEmpty(orderId)){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", orderId);
        actionParams.setValue(params);
    }

    public void setOrderDetail(FxzOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
