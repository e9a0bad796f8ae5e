/*
 * Fetches an item's detail through ApiManager and places purchase orders through the shared
 * RequestManager. loadItemDetail returns a MediatorLiveData at once. That LiveData first holds a
 * loading Resource and later a success or error Resource posted from the API callback. placeOrder
 * builds a PlaceOrderRequest and reports its outcome only through the caller's Volley listeners,
 * with no LiveData involved.
 */
package com.telbero.android.ui.detail.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.android.volley.Response;
import com.telbero.android.api.PlaceOrderRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;

import java.util.HashMap;

public class ProductDetailRepository {

    /**
     * Taken from RequestManager.getInstance() when the repository is built, so every placeOrder
     * call goes through that one manager.
     */
    public RequestManager requestManager = RequestManager.getInstance();


    public LiveData<Resource<Item>> loadItemDetail(HashMap<String, String> params) {
        final MediatorLiveData<Resource<Item>> liveData = new MediatorLiveData<>();
        // postValue is used for every update here, which LiveData allows from any thread; if the
        // result is posted before this value is dispatched, observers see only the result.
        liveData.postValue(Resource.loading(null));
        ApiManager.get("v4/open/item/itemdetail", params, new ApiResultListener<Item>() {
            @Override
            public void onResult(Envelope<Item> envelope) {
                // Success needs both isSuccess() and non-null data, so a successful envelope with
                // null data is reported as an error; the request params travel with either
                // Resource.
                if (envelope.isSuccess() && envelope.data != null) {
                    liveData.postValue(Resource.success(envelope.code, envelope.message,
                            envelope.data, params));
                } else {
                    liveData.postValue(Resource.errorWithExtras(envelope.code, envelope.message,
                            envelope.data, params));
                }
            }
        }, Item.class);
        return liveData;
    }

    /**
     * 购买
     */
    public void placeOrder(int itemId, double price, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        PlaceOrderRequest.Builder builder = new PlaceOrderRequest.Builder();
        builder.setItemId(itemId);
        builder.setPrice(price);
        builder.setListener(listener);
        builder.setErrorListener(errorListener);
        PlaceOrderRequest request = builder.build();
        requestManager.execute(request);
    }
    
}
