/*
 * Wraps order endpoints: two GET reads (a feedback list and an order's detail) and a form request
 * that cancels an order and returns a String payload. Each method returns a new LiveData that
 * starts with a loading Resource. When the ApiManager callback runs, it receives a success or
 * error Resource, chosen by the envelope's isSuccess. Apart from its lazily created singleton the
 * repository holds no state, and callers supply every request parameter through the map they pass
 * in.
 */
package com.telbero.android.fxz.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.fxz.model.FxzOrderDetail;
import com.telbero.android.fxz.model.OrderRefundCreateModel;
import com.telbero.android.model.Envelope;

import java.util.HashMap;

public class FxzOrderRepository {
    public static FxzOrderRepository instance = null;

    /**
     * The outer null check avoids locking after the first creation. The inner check under the
     * class lock stops a second thread that waited on the lock from creating another instance.
     */
    public static FxzOrderRepository getInstance() {
        if (instance == null) {
            synchronized (FxzOrderRepository.class) {
                if (instance == null) {
                    instance = new FxzOrderRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 获取退款申请列表
     */
    public LiveData<Resource<OrderRefundCreateModel>> getFeedbackList(final HashMap<String, String> params) {
        // A new LiveData per call; the feedbacklist response is decoded into
        // OrderRefundCreateModel, the class passed as the last argument below.
        MediatorLiveData<Resource<OrderRefundCreateModel>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.loading((OrderRefundCreateModel) null));
        ApiManager.get2("v4/open/fxorder/feedbacklist", params,
                new ApiResultListener<OrderRefundCreateModel>() {

                    @Override
                    public void onResult(Envelope<OrderRefundCreateModel> model) {
                        if (model.isSuccess()) {

                            liveData.postValue(
                                    Resource.successWithResult(
                                            model.code,
                                            model.message,
                                            model.data,
                                            params,
                                            model.businessResult));
                        } else {
                            // On failure businessResult is not forwarded; code, message, data and
                            // the caller's params are.
                            liveData.postValue(Resource.errorWithExtras(
                                    model.code, model.message, model.data, params));
                        }
                    }
                }, OrderRefundCreateModel.class);
        return liveData;
    }

    /**
     * 获取订单详情
     */
    public LiveData<Resource<FxzOrderDetail>> getOrderDetail(final HashMap<String, String> params) {
        MediatorLiveData<Resource<FxzOrderDetail>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.loading((FxzOrderDetail) null));
        // Same loading-then-result sequence; the order is identified only by what the caller put
        // in params.
        ApiManager.get2("v4/open/fxorder/orderdetail", params,
                new ApiResultListener<FxzOrderDetail>() {

                    @Override
                    public void onResult(Envelope<FxzOrderDetail> model) {
                        if (model.isSuccess()) {

                            liveData.postValue(
                                    Resource.successWithResult(
                                            model.code,
                                            model.message,
                                            model.data,
                                            params,
                                            model.businessResult));
                        } else {
                            liveData.postValue(Resource.errorWithExtras(
                                    model.code, model.message, model.data, params));
                        }
                    }
                }, FxzOrderDetail.class);
        return liveData;
    }

    /**
     * 订单取消
     */
    public LiveData<Resource<String>> cancelOrder(final HashMap<String, String> params) {
        MediatorLiveData<Resource<String>> liveData = new MediatorLiveData<>();
        // (String) null fixes String as the type argument so the loading Resource fits
        // Resource<String>.
        liveData.postValue(Resource.loading((String) null));
        // Cancellation goes through ApiManager.postForm instead of get2. The response payload is
        // decoded as a plain String and handed on unchanged in both branches.
        ApiManager.postForm("v4/open/fxorder/cancelorder", params,
                new ApiResultListener<String>() {

                    @Override
                    public void onResult(Envelope<String> model) {
                        if (model.isSuccess()) {

                            liveData.postValue(
                                    Resource.successWithResult(
                                            model.code,
                                            model.message,
                                            model.data,
                                            params,
                                            model.businessResult));
                        } else {
                            liveData.postValue(Resource.errorWithExtras(
                                    model.code, model.message, model.data, params));
                        }
                    }
                }, String.class);
        return liveData;
    }

}
