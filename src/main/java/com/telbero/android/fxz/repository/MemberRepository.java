/*
 * Groups member endpoints: marking a notification read, loading the member home, reading and
 * submitting an agreement change, and fetching pre-join data. Reads go through ApiManager.get2,
 * and the other calls go through postForm. Two methods build their own parameter map from a single
 * argument instead of taking one from the caller. Each method follows the same sequence: create a
 * new LiveData, post a loading Resource, start the request, then post success or error from the
 * callback with the request parameters attached. The agreementchange path appears twice:
 * getAgreementChange reads it with get2, and submitAgreementChange sends to it with postForm.
 */
package com.telbero.android.fxz.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.fxz.model.BeforeJoinMember;
import com.telbero.android.fxz.model.FxzAgreementChangeModel;
import com.telbero.android.fxz.model.MemberHomemodel;
import com.telbero.android.model.Envelope;

import java.util.HashMap;

public class MemberRepository {
    public static MemberRepository instance = null;

    /**
     * The unlocked check is the fast path once the instance exists. The second check inside the
     * class lock keeps a thread that waited from building another repository.
     */
    public static MemberRepository getInstance() {
        if (instance == null) {
            synchronized (MemberRepository.class) {
                if (instance == null) {
                    instance = new MemberRepository();
                }
            }
        }
        return instance;
    }

    public LiveData<Resource<String>> markNotifyRead(String notifyId) {
        // The map is built here, so callers pass only the id. A null notifyId is still stored
        // under notify_id, because HashMap accepts null values.
        final HashMap<String, String> params = new HashMap<>();
        params.put("notify_id", notifyId);
        MediatorLiveData<Resource<String>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.loading((String) null));
        // Marking as read is sent with postForm. The String payload is whatever the server returns
        // in data.
        ApiManager.postForm("v4/open/fxuser/readnotify", params,
                new ApiResultListener<String>() {

                    @Override
                    public void onResult(Envelope<String> model) {
                        // The locally built map is attached to the result, so observers see
                        // notify_id even though they never supplied a map.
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

    public LiveData<Resource<MemberHomemodel>> getMemberHome(final HashMap<String, String> params) {
        MediatorLiveData<Resource<MemberHomemodel>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.loading((MemberHomemodel) null));
        // Member home is read from the memberhomenew path, with the caller's map passed on as
        // given.
        ApiManager.get2("v4/open/fxuser/memberhomenew", params,
                new ApiResultListener<MemberHomemodel>() {

                    @Override
                    public void onResult(Envelope<MemberHomemodel> model) {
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
                }, MemberHomemodel.class);
        return liveData;
    }


    /**
     * The listener captures mParameter and returns it with both success and error, the same way
     * params is returned in the other methods.
     */
    public LiveData<Resource<FxzAgreementChangeModel>> getAgreementChange(final HashMap<String, String> mParameter) {
        MediatorLiveData<Resource<FxzAgreementChangeModel>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.loading((FxzAgreementChangeModel) null));
        ApiManager.get2("v4/open/fxuser/agreementchange", mParameter,
                new ApiResultListener<FxzAgreementChangeModel>() {

                    @Override
                    public void onResult(Envelope<FxzAgreementChangeModel> model) {
                        if (model.isSuccess()) {

                            liveData.postValue(
                                    Resource.successWithResult(
                                            model.code,
                                            model.message,
                                            model.data,
                                            mParameter,
                                            model.businessResult));
                        } else {
                            liveData.postValue(Resource.errorWithExtras(
                                    model.code, model.message, model.data, mParameter));
                        }
                    }
                }, FxzAgreementChangeModel.class);
        return liveData;
    }

    public LiveData<Resource<BeforeJoinMember>> getBeforeJoinMember(final String shareCode) {
        final HashMap<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "". In either case the request is sent with
        // an empty map rather than with an empty shareCode entry.
        if (!TextUtils.isEmpty(shareCode)) {
            params.put("shareCode", shareCode);
        }
        MediatorLiveData<Resource<BeforeJoinMember>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.loading((BeforeJoinMember) null));
        // Pre-join data is requested through postForm and decoded as BeforeJoinMember, with the
        // locally built map attached to whichever Resource is posted.
        ApiManager.postForm("v4/open/fxuser/beforejoinmember", params,
                new ApiResultListener<BeforeJoinMember>() {

                    @Override
                    public void onResult(Envelope<BeforeJoinMember> model) {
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
                }, BeforeJoinMember.class);
        return liveData;
    }


    public LiveData<Resource<String>> submitAgreementChange(final HashMap<String, String> mParameter) {
        MediatorLiveData<Resource<String>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.loading((String) null));
        // Same agreementchange path as getAgreementChange, but sent through postForm and decoded
        // as a String. Observers receive a string in data instead of a FxzAgreementChangeModel.
        ApiManager.postForm("v4/open/fxuser/agreementchange", mParameter,
                new ApiResultListener<String>() {

                    @Override
                    public void onResult(Envelope<String> model) {
                        if (model.isSuccess()) {

                            liveData.postValue(
                                    Resource.successWithResult(
                                            model.code,
                                            model.message,
                                            model.data,
                                            mParameter,
                                            model.businessResult));
                        } else {
                            liveData.postValue(Resource.errorWithExtras(
                                    model.code, model.message, model.data, mParameter));
                        }
                    }
                }, String.class);
        return liveData;
    }
}
