/*
 * Wraps three fan-related GET endpoints. Each method returns a new LiveData that first holds a
 * loading Resource and later a success or error Resource built from the server's Envelope. Callers
 * reach the shared repository through getInstance, pass a parameter map, and observe the returned
 * LiveData. Nothing is cached between calls, so every call starts a new request. The methods
 * differ only in endpoint path and decoded payload type, and each puts the caller's parameter map
 * into the Resource it posts.
 */
package com.telbero.android.fxz.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.fxz.model.FansInfo;
import com.telbero.android.fxz.model.FansListModel;
import com.telbero.android.model.Envelope;

import java.util.HashMap;

public class FansRepository {
    /**
     * Shared repository, created lazily by getInstance and null until then.
     */
    public static FansRepository instance = null;

    /**
     * The outer check skips locking once the instance exists. The inner check, under the class
     * lock, keeps a thread that waited on the lock from building a second repository after another
     * thread has built one.
     */
    public static FansRepository getInstance() {
        if (instance == null) {
            synchronized (FansRepository.class) {
                if (instance == null) {
                    instance = new FansRepository();
                }
            }
        }
        return instance;
    }

    public LiveData<Resource<FansListModel>> getFansList(final HashMap<String, String> params) {
        // No sources are added, so the MediatorLiveData serves only as a settable LiveData. It is
        // new for each call, so observers of an earlier request never receive this one's results.
        MediatorLiveData<Resource<FansListModel>> liveData = new MediatorLiveData<>();
        // The cast fixes the type argument of loading so the Resource matches this LiveData.
        // postValue dispatches only the latest pending value, so a response posted before the main
        // thread runs may replace the loading state unseen.
        liveData.postValue(Resource.loading((FansListModel) null));
        ApiManager.get2("v4/open/fxuser/fanslist", params,
                new ApiResultListener<FansListModel>() {

                    @Override
                    public void onResult(Envelope<FansListModel> model) {
                        // Success carries businessResult. The error branch drops it but still
                        // forwards code, message, data and the same params.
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
                }, FansListModel.class);
        return liveData;
    }

    public LiveData<Resource<FansListModel>> getLockFansList(final HashMap<String, String> params) {
        MediatorLiveData<Resource<FansListModel>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.loading((FansListModel) null));
        // Same flow as getFansList, against the lockfanslist path and with the same FansListModel
        // payload type.
        ApiManager.get2("v4/open/fxuser/lockfanslist", params,
                new ApiResultListener<FansListModel>() {

                    @Override
                    public void onResult(Envelope<FansListModel> model) {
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
                }, FansListModel.class);
        return liveData;
    }


    public LiveData<Resource<FansInfo>> getFansInfo(final HashMap<String, String> params) {
        MediatorLiveData<Resource<FansInfo>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.loading((FansInfo) null));
        // Same loading-then-result flow, but the payload is decoded as a single FansInfo rather
        // than a list model.
        ApiManager.get2("v4/open/fxuser/fansinfo", params,
                new ApiResultListener<FansInfo>() {

                    @Override
                    public void onResult(Envelope<FansInfo> model) {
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
                }, FansInfo.class);
        return liveData;
    }
}
