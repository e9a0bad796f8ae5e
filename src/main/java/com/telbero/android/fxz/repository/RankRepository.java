/*
 * Fetches the ranking list with one GET request and exposes it as LiveData. The LiveData first
 * holds a loading Resource, then a success or error Resource built from the returned Envelope. The
 * repository is a lazily created singleton and keeps no other state.
 */
package com.telbero.android.fxz.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.fxz.model.RankModel;
import com.telbero.android.model.Envelope;

import java.util.HashMap;

public class RankRepository {

    public static RankRepository instance = null;

    /**
     * The outer check avoids locking after creation, and the inner check under the class lock
     * stops a waiting thread from creating a second instance.
     */
    public static RankRepository getInstance() {
        if (instance == null) {
            synchronized (RankRepository.class) {
                if (instance == null) {
                    instance = new RankRepository();
                }
            }
        }
        return instance;
    }

    public LiveData<Resource<RankModel>> getRankList(final HashMap<String, String> params) {
        // The explicit type argument is equivalent to the diamond used in the other methods; each
        // call still gets its own LiveData.
        MediatorLiveData<Resource<RankModel>> liveData = new MediatorLiveData<Resource<RankModel>>();
        liveData.postValue(Resource.loading((RankModel) null));
        ApiManager.get2("v4/open/fxuser/rankinglist", params,
                new ApiResultListener<RankModel>() {

                    @Override
                    public void onResult(Envelope<RankModel> model) {
                        // Success passes businessResult. The error branch forwards only code,
                        // message, data and params.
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

                }, RankModel.class);
        return liveData;
    }
}
