/*
 * Fetches activity-related data over GET: the activity list, recommended activities, an income
 * summary and one activity's detail. Each method posts a loading Resource to a new LiveData and
 * starts the request through ApiManager.get2 with the caller's map and the class to decode. The
 * callback then posts either a success Resource (code, message, data, params and businessResult)
 * or an error Resource without businessResult. The repository keeps no state besides its lazily
 * created singleton, so repeated calls are independent requests with independent LiveData.
 */
package com.telbero.android.fxz.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.fxz.model.FxzActivityDetail;
import com.telbero.android.fxz.model.FxzActivityListModel;
import com.telbero.android.fxz.model.FxzSummaryIncome;
import com.telbero.android.model.Envelope;

import java.util.HashMap;

public class FxzActivityRepository {
    public static FxzActivityRepository instance = null;

    /**
     * The outer test avoids the lock once the instance exists. The inner test stops a thread that
     * waited on the lock from replacing the instance another thread has just created.
     */
    public static FxzActivityRepository getInstance() {
        if (instance == null) {
            synchronized (FxzActivityRepository.class) {
                if (instance == null) {
                    instance = new FxzActivityRepository();
                }
            }
        }
        return instance;
    }

    public LiveData<Resource<FxzActivityListModel>> getActivityList(final HashMap<String, String> params) {
        MediatorLiveData<Resource<FxzActivityListModel>> liveData = new MediatorLiveData<>();
        // The loading Resource is queued before the request is started, so it is the first value
        // posted. Because postValue dispatches only the latest pending value, a fast response can
        // supersede it before observers see it.
        liveData.postValue(Resource.loading((FxzActivityListModel) null));
        ApiManager.get2("v4/open/fxactivity/list", params,
                new ApiResultListener<FxzActivityListModel>() {

                    @Override
                    public void onResult(Envelope<FxzActivityListModel> model) {
                        // The envelope's isSuccess alone picks the branch. On failure the error
                        // Resource still receives model.data and params, so observers can read
                        // both.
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
                }, FxzActivityListModel.class);
        return liveData;
    }

    public LiveData<Resource<FxzActivityListModel>> getRecommendActivities(final HashMap<String, String> params) {
        MediatorLiveData<Resource<FxzActivityListModel>> data = new MediatorLiveData<>();
        data.postValue(Resource.loading((FxzActivityListModel) null));
        // A lambda stands in for the single-method ApiResultListener. Its branches match the
        // anonymous listeners in the other methods, and the payload decodes as
        // FxzActivityListModel, the same type getActivityList returns.
        ApiManager.get2("/v4/open/fxactivity/recommend", params,
                model -> {
                    if (model.isSuccess()) {
                        data.postValue(Resource.successWithResult(model.code,
                                model.message, model.data, params, model.businessResult));
                    } else {
                        data.postValue(Resource.errorWithExtras(
                                model.code, model.message, model.data, params));
                    }
                }, FxzActivityListModel.class);
        return data;
    }

    public LiveData<Resource<FxzSummaryIncome>> getSummaryIncome(final HashMap<String, String> params) {
        MediatorLiveData<Resource<FxzSummaryIncome>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.loading((FxzSummaryIncome) null));
        // The income summary is read from a fxuser path rather than fxactivity and is decoded as
        // FxzSummaryIncome.
        ApiManager.get2("v4/open/fxuser/summaryincome", params,
                new ApiResultListener<FxzSummaryIncome>() {

                    @Override
                    public void onResult(Envelope<FxzSummaryIncome> model) {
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
                }, FxzSummaryIncome.class);
        return liveData;
    }

    public LiveData<Resource<FxzActivityDetail>> getActivityDetail(final HashMap<String, String> params) {
        MediatorLiveData<Resource<FxzActivityDetail>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.loading((FxzActivityDetail) null));
        // Which activity's detail is returned depends entirely on the entries in params; this
        // method adds none of its own.
        ApiManager.get2("v4/open/fxactivity/detail", params,
                new ApiResultListener<FxzActivityDetail>() {

                    @Override
                    public void onResult(Envelope<FxzActivityDetail> model) {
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
                }, FxzActivityDetail.class);
        return liveData;
    }
}
