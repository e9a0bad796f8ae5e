/*
 * Sends product-related form posts through ApiManager and exposes each outcome as LiveData of
 * Resource. Every call creates its own MediatorLiveData and posts a loading state. It then checks
 * the item id in the params and either posts an error at once or, when the request's listener
 * fires, posts a success or an error built from the envelope. Success results carry the request
 * params and the envelope's business result, while failures carry the envelope data and params.
 * One shared instance is obtained through getInstance.
 */
package com.telbero.android.topic.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.ItemWithSkimInfo;
import com.telbero.android.model.Order;

import java.util.HashMap;
import java.util.Locale;

public class ProductRepository {

    public static ProductRepository instance;

    /**
     * Lazy creation with two checks: the outer one skips the lock once the instance exists, and
     * the inner one stops two threads that both saw null from each creating one.
     */
    public static ProductRepository getInstance() {
        if (instance == null) {
            synchronized (ProductRepository.class) {
                if (instance == null) {
                    instance = new ProductRepository();
                }
            }
        }
        return instance;
    }

    public LiveData<Resource<Order>> fetchOrder(final HashMap<String, String> params) {
        MediatorLiveData<Resource<Order>> result = new MediatorLiveData<>();
        // postValue hands values to the main thread and LiveData keeps only the latest pending
        // one, so an observer may see the error below without ever seeing this loading state.
        result.postValue(Resource.loading(null));
        // This call reads the key item_id, while recordShare and fetchBargainItem read itemId; a
        // missing or empty value returns before any request, with code -100.
        String itemId = params.get("item_id");
        if (TextUtils.isEmpty(itemId)) {
            result.postValue(Resource.error(-100, "无效活动Id", null));
            return result;
        }
        ApiManager.postForm("api/order", params, new ApiResultListener<Order>() {
            @Override
            public void onResult(Envelope<Order> envelope) {
                // isSuccess picks the branch; only the success Resource also carries
                // businessResult.
                if (envelope.isSuccess()) {
                    result.postValue(Resource.successWithResult(envelope.code, envelope.message,
                            envelope.data, params, envelope.businessResult));
                } else {
                    result.postValue(Resource.errorWithExtras(envelope.code, envelope.message,
                            envelope.data, params));
                }
            }
        }, Order.class);
        return result;
    }

    public LiveData<Resource<String>> recordShare(final HashMap<String, String> params) {
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.postValue(Resource.loading(null));
        String itemId = params.get("itemId");
        if (TextUtils.isEmpty(itemId)) {
            result.postValue(Resource.error(-100, "无效活动Id", null));
            return result;
        }
        int shareType = 0;
        try {
            String shareType_str = params.get("shareType");
            // A null or empty shareType counts as 0, and an unparsable one leaves 0 after the
            // catch; the URL sends shareType + 1, so "2" gives type=3 and "abc" gives type=1.
            shareType = Integer.valueOf(
                    shareType_str == null || shareType_str.isEmpty() ? "0" : shareType_str);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // The id is placed in the query string as given, and the same params are also sent as the
        // form body.
        String url = String.format(Locale.CHINA, "api/stats/user_share?campaign_branch_id=%s&type=%s",
                itemId, shareType + 1);
        ApiManager.postForm(url, params, new ApiResultListener<String>() {
            @Override
            public void onResult(Envelope<String> envelope) {
                if (envelope.isSuccess()) {
                    result.postValue(Resource.successWithResult(envelope.code, envelope.message,
                            envelope.data, params, envelope.businessResult));
                } else {
                    result.postValue(Resource.errorWithExtras(envelope.code, envelope.message,
                            envelope.data, params));
                }
            }
        }, String.class);
        return result;
    }

    public LiveData<Resource<ItemWithSkimInfo>> fetchBargainItem(final HashMap<String, String> params) {
        MediatorLiveData<Resource<ItemWithSkimInfo>> result = new MediatorLiveData<>();
        result.postValue(Resource.loading(null));
        String itemId = params.get("itemId");
        if (TextUtils.isEmpty(itemId)) {
            result.postValue(Resource.error(-100, "无效活动Id", null));
            return result;
        }
        // The id becomes a path segment: itemId 42 posts to api/item/42/bargain.
        String url = String.format(Locale.CANADA, "api/item/%s/bargain", itemId);
        ApiManager.postForm(url, params, new ApiResultListener<ItemWithSkimInfo>() {
            @Override
            public void onResult(Envelope<ItemWithSkimInfo> envelope) {
                if (envelope.isSuccess()) {
                    result.postValue(Resource.successWithResult(envelope.code, envelope.message,
                            envelope.data, params, envelope.businessResult));
                } else {
                    result.postValue(Resource.errorWithExtras(envelope.code, envelope.message,
                            envelope.data, params));
                }
            }
        }, ItemWithSkimInfo.class);
        return result;
    }

}
