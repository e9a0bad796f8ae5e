/*
 * Wraps four order endpoints, for deletion, the list, tab data and refund requests, behind one
 * shared instance. Each method creates a fresh MediatorLiveData, posts a loading state, starts the
 * request through ApiManager and returns at once. The callback later posts success or error, built
 * from the envelope's code, message and data. The request parameters ride along as extras in both
 * outcomes, so an observer can tell which request a result answers.
 */
package com.telbero.android.ui.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.model.OrderDeleteResponse;
import com.telbero.android.ui.model.OrderListModel;
import com.telbero.android.ui.model.OrderTabsModel;

import java.util.HashMap;

public class OrderRepository {

    /**
     * Created on the first getInstance call and then reused.
     */
    public static OrderRepository instance;

    public static OrderRepository getInstance() {
        if (null == instance) {
            synchronized (OrderRepository.class) {
                instance = new OrderRepository();
            }
        }
        return instance;
    }

    /**
     * Sent as a form POST. The returned LiveData holds a loading value first, then the result once
     * onResult runs.
     */
    public LiveData<Resource<OrderDeleteResponse>> deleteOrder(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<OrderDeleteResponse>> data = new MediatorLiveData<>();
        // Posted before the request starts, so the loading value is queued ahead of any result. If
        // both are posted before the main thread runs, LiveData delivers only the later one.
        data.postValue(Resource.loading((OrderDeleteResponse) null));

        ApiManager.postForm("/v4/open/user/deleteorder", params, new ApiResultListener<OrderDeleteResponse>() {
            @Override
            public void onResult(Envelope<OrderDeleteResponse> envelope) {
                // isSuccess chooses between success and errorWithExtras. Both keep data, so an
                // error can still carry a response body.
                if (envelope.isSuccess()) {
                    data.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    data.postValue(Resource.errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, OrderDeleteResponse.class);

        return data;
    }

    public LiveData<Resource<OrderListModel>> getOrderList(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<OrderListModel>> data = new MediatorLiveData<>();
        data.postValue(Resource.loading((OrderListModel) null));

        // A GET request following the same loading-then-result pattern as deleteOrder.
        ApiManager.get("v4/open/user/orderlist", params, new ApiResultListener<OrderListModel>() {
            @Override
            public void onResult(Envelope<OrderListModel> envelope) {
                if (envelope.isSuccess()) {
                    data.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    data.postValue(Resource.errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, OrderListModel.class);

        return data;
    }

    public LiveData<Resource<OrderTabsModel>> getOrderTabs(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<OrderTabsModel>> data = new MediatorLiveData<>();
        data.postValue(Resource.loading((OrderTabsModel) null));

        // Same GET pattern as getOrderList, with the response typed as OrderTabsModel.
        ApiManager.get("v4/open/user/ordercnt", params, new ApiResultListener<OrderTabsModel>() {
            @Override
            public void onResult(Envelope<OrderTabsModel> envelope) {
                if (envelope.isSuccess()) {
                    data.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    data.postValue(Resource.errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, OrderTabsModel.class);

        return data;
    }

    public LiveData<Resource<String>> applyRefund(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<String>> data = new MediatorLiveData<>();
        data.postValue(Resource.loading((String) null));

        // A form POST whose response body is read as a plain String.
        ApiManager.postForm("/v4/open/fxorder/applyrefund", params, new ApiResultListener<String>() {
            @Override
            public void onResult(Envelope<String> envelope) {
                if (envelope.isSuccess()) {
                    data.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    data.postValue(Resource.errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, String.class);

        return data;
    }
}
