/*
 * A lazily created singleton that requests one page of a shop list through ApiManager.get2 and
 * exposes it as LiveData of Resource. fetchShopList posts a loading value at once, then a second
 * value when the API callback returns. The request params travel inside each result, so an
 * observer can read values such as pageNum.
 */
package com.telbero.android.ticket.shop.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.model.Envelope;
import com.telbero.android.ticket.model.ShopList;

import java.util.HashMap;

public class ShopListRepository {

    public static ShopListRepository instance;
    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static ShopListRepository getInstance() {
        if (instance == null) {
            synchronized (ShopListRepository.class) {
                if (instance == null) {
                    instance = new ShopListRepository();
                }
            }
        }
        return instance;
    }

    public LiveData<Resource<ShopList>> fetchShopList(HashMap<String, String> params) {
        final MediatorLiveData<Resource<ShopList>> result = new MediatorLiveData<>();
        // postValue lets this run on any thread, and the loading state reaches observers before
        // the response.
        result.postValue(Resource.<ShopList>loading(null));
        ApiManager.get2("/v4/open/coupon/activitybranchlist", params, new ApiResultListener<ShopList>() {
            @Override
            public void onResult(Envelope<ShopList> envelope) {
                // Both outcomes are posted through a Resource success factory; only a successful
                // envelope adds its businessResult.
                if (envelope.isSuccess()) {
                    // Passing params along lets ShopListActivity read pageNum to tell a first page
                    // from a later page.
                    result.postValue(Resource.successWithResult(envelope.code, envelope.message,
                            envelope.data, params, envelope.businessResult));
                } else {
                    result.postValue(Resource.success(envelope.code, envelope.message,
                            envelope.data, params));
                }
            }
        }, ShopList.class);

        return result;
    }
}
