/*
 * Wraps the merchant, search, coupon and favorite HTTP endpoints as LiveData streams of Resource.
 * Every public method follows one pattern: it creates a fresh MediatorLiveData, posts a loading
 * Resource, and starts an ApiManager request with an endpoint path, the caller's params and the
 * class to decode into. The listener then posts either success or error, with the same params
 * attached as extras. Nothing is cached, and the repository holds no state besides its singleton,
 * so each call issues a new request and returns a new LiveData that the caller must observe.
 */
package com.telbero.android.merchant.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.merchant.model.BranchSearchResultItem;
import com.telbero.android.merchant.model.BranchTagSimpleList;
import com.telbero.android.merchant.model.MerchantCollectList;
import com.telbero.android.merchant.model.MerchantDetail;
import com.telbero.android.merchant.model.OneDoallerCouponItem;
import com.telbero.android.merchant.model.StoreListModel;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.SearchGoodMerchantMode;

import java.util.HashMap;

public class MerchantRepository {

    /**
     * Holds the one shared repository, filled lazily by getInstance.
     */
    public static MerchantRepository instance;

    /**
     * The outer null check skips locking once the instance exists. The second check, inside the
     * class lock, stops two threads that both saw null from each building an instance.
     */
    public static MerchantRepository getInstance() {
        if (instance == null) {
            synchronized (MerchantRepository.class) {
                if (instance == null) {
                    instance = new MerchantRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Posts loading first, then the outcome. postValue only queues a dispatch to the main thread,
     * so if the response arrives before the loading value is delivered, observers see only the
     * final success or error, never the loading state.
     */
    public LiveData<Resource<MerchantDetail>> getBranchDetail(HashMap<String, String> params) {
        MediatorLiveData<Resource<MerchantDetail>> result = new MediatorLiveData<>();
        result.postValue(Resource.<MerchantDetail>loading(null));
        ApiManager.get2("v4/open/branch/branchdetail", params, new ApiResultListener<MerchantDetail>() {
            @Override
            public void onResult(Envelope<MerchantDetail> envelope) {
                // Success needs both a success envelope and non-null data. A success envelope with
                // empty data is reported as an error that carries the server's code and message.
                if (envelope.isSuccess() && envelope.data != null) {
                    // The request params ride along as extras, so an observer can tell which
                    // request a result belongs to. MerchantCollectListActivity, for example, reads
                    // "pageNum" from them to know whether page 1 arrived.
                    result.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    result.postValue(Resource.<MerchantDetail>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, MerchantDetail.class);
        return result;
    }

    /**
     * The only method here that sends its params as a form POST through postForm; the others go
     * through get2. The decoded data is a plain String.
     */
    public LiveData<Resource<String>> toggleFavorite(HashMap<String, String> params) {
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.postValue(Resource.<String>loading(null));
        ApiManager.postForm("v4/open/user/togglefavorite", params, new ApiResultListener<String>() {
            @Override
            public void onResult(Envelope<String> envelope) {
                if (envelope.isSuccess() && envelope.data != null) {
                    result.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    result.postValue(Resource.<String>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, String.class);
        return result;
    }

    /**
     * Same flow as getBranchDetail against the recommend endpoint. It shares the
     * BranchSearchResultItem result type with searchBranchList and searchGoodShop, so one observer
     * type can handle all three.
     */
    public LiveData<Resource<BranchSearchResultItem>> getRecommendBranches(HashMap<String, String> params) {
        MediatorLiveData<Resource<BranchSearchResultItem>> result = new MediatorLiveData<>();
        result.postValue(Resource.<BranchSearchResultItem>loading(null));
        ApiManager.get2("v4/open/homesearch/recommend", params, new ApiResultListener<BranchSearchResultItem>() {
            @Override
            public void onResult(Envelope<BranchSearchResultItem> envelope) {
                if (envelope.isSuccess() && envelope.data != null) {
                    result.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    result.postValue(Resource.<BranchSearchResultItem>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, BranchSearchResultItem.class);
        return result;
    }

    /**
     * Fetches the category data used by the good-merchant search; null data is treated as an
     * error, as in getBranchDetail.
     */
    public LiveData<Resource<SearchGoodMerchantMode>> getGoodMerchantCategories(HashMap<String, String> params) {
        MediatorLiveData<Resource<SearchGoodMerchantMode>> result = new MediatorLiveData<>();
        result.postValue(Resource.<SearchGoodMerchantMode>loading(null));
        ApiManager.get2("v4/open/homesearch/gscategory", params, new ApiResultListener<SearchGoodMerchantMode>() {
            @Override
            public void onResult(Envelope<SearchGoodMerchantMode> envelope) {
                if (envelope.isSuccess() && envelope.data != null) {
                    result.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    result.postValue(Resource.<SearchGoodMerchantMode>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, SearchGoodMerchantMode.class);
        return result;
    }

    /**
     * Search result listing; the params are echoed back so a caller can match each result to the
     * query and page that produced it.
     */
    public LiveData<Resource<BranchSearchResultItem>> searchBranchList(HashMap<String, String> params) {
        MediatorLiveData<Resource<BranchSearchResultItem>> result = new MediatorLiveData<>();
        result.postValue(Resource.<BranchSearchResultItem>loading(null));
        ApiManager.get2("v4/open/homesearch/list", params, new ApiResultListener<BranchSearchResultItem>() {
            @Override
            public void onResult(Envelope<BranchSearchResultItem> envelope) {
                if (envelope.isSuccess() && envelope.data != null) {
                    result.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    result.postValue(Resource.<BranchSearchResultItem>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, BranchSearchResultItem.class);
        return result;
    }

    /**
     * Decodes into BranchTagSimpleList; an empty payload becomes an error, as elsewhere in this
     * class.
     */
    public LiveData<Resource<BranchTagSimpleList>> getBranchTags(HashMap<String, String> params) {
        MediatorLiveData<Resource<BranchTagSimpleList>> result = new MediatorLiveData<>();
        result.postValue(Resource.<BranchTagSimpleList>loading(null));
        ApiManager.get2("v4/open/homesearch/branch", params, new ApiResultListener<BranchTagSimpleList>() {
            @Override
            public void onResult(Envelope<BranchTagSimpleList> envelope) {
                if (envelope.isSuccess() && envelope.data != null) {
                    result.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    result.postValue(Resource.<BranchTagSimpleList>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, BranchTagSimpleList.class);
        return result;
    }

    public LiveData<Resource<OneDoallerCouponItem>> getActivityList(HashMap<String, String> params) {
        MediatorLiveData<Resource<OneDoallerCouponItem>> result = new MediatorLiveData<>();
        result.postValue(Resource.<OneDoallerCouponItem>loading(null));
        ApiManager.get2("/v4/open/coupon/activitylist", params, new ApiResultListener<OneDoallerCouponItem>() {
            @Override
            public void onResult(Envelope<OneDoallerCouponItem> envelope) {
                // Unlike most methods here, success depends only on isSuccess, so a SUCCESS
                // Resource may carry null data and observers must check for it.
                if (envelope.isSuccess()) {
                    result.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    result.postValue(Resource.<OneDoallerCouponItem>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, OneDoallerCouponItem.class);
        return result;
    }

    public LiveData<Resource<StoreListModel>> getSubBranchList(HashMap<String, String> params) {
        MediatorLiveData<Resource<StoreListModel>> result = new MediatorLiveData<>();
        result.postValue(Resource.<StoreListModel>loading(null));
        ApiManager.get2("v4/open/fxactivity/subbranchlist", params, new ApiResultListener<StoreListModel>() {
            @Override
            public void onResult(Envelope<StoreListModel> envelope) {
                // Same relaxed rule as getActivityList: an empty sub-branch page arrives as
                // SUCCESS with null data rather than as an error.
                if (envelope.isSuccess()) {
                    result.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    result.postValue(Resource.<StoreListModel>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, StoreListModel.class);
        return result;
    }

    /**
     * Good-shop search. It shares its result type and its null-data-is-error rule with
     * searchBranchList.
     */
    public LiveData<Resource<BranchSearchResultItem>> searchGoodShop(HashMap<String, String> params) {
        MediatorLiveData<Resource<BranchSearchResultItem>> result = new MediatorLiveData<>();
        result.postValue(Resource.<BranchSearchResultItem>loading(null));
        ApiManager.get2("v4/open/homesearch/goodshop", params, new ApiResultListener<BranchSearchResultItem>() {
            @Override
            public void onResult(Envelope<BranchSearchResultItem> envelope) {
                if (envelope.isSuccess() && envelope.data != null) {
                    result.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    result.postValue(Resource.<BranchSearchResultItem>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, BranchSearchResultItem.class);
        return result;
    }

    /**
     * Produces the Resource<MerchantCollectList> shape that MerchantCollectListActivity's list
     * observer consumes, including the params whose "pageNum" it checks.
     */
    public LiveData<Resource<MerchantCollectList>> getFavoriteList(HashMap<String, String> params) {
        MediatorLiveData<Resource<MerchantCollectList>> result = new MediatorLiveData<>();
        result.postValue(Resource.<MerchantCollectList>loading(null));
        ApiManager.get2("v4/open/user/favoritelist", params, new ApiResultListener<MerchantCollectList>() {
            @Override
            public void onResult(Envelope<MerchantCollectList> envelope) {
                if (envelope.isSuccess() && envelope.data != null) {
                    result.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    // A failed or empty favorites page reaches observers as ERROR, carrying the
                    // server message that the activity shows in a toast.
                    result.postValue(Resource.<MerchantCollectList>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, MerchantCollectList.class);
        return result;
    }

    /**
     * Produces the Resource<String> shape that MerchantCollectListActivity's delete observer
     * consumes. A success with null data is turned into an error here, so the activity's success
     * path only runs when the server returned a body.
     */
    public LiveData<Resource<String>> batchDropFavorite(HashMap<String, String> params) {
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.postValue(Resource.<String>loading(null));
        ApiManager.get2("v4/open/user/batchdropfavorite", params, new ApiResultListener<String>() {
            @Override
            public void onResult(Envelope<String> envelope) {
                if (envelope.isSuccess() && envelope.data != null) {
                    result.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    result.postValue(Resource.<String>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, String.class);
        return result;
    }
}
