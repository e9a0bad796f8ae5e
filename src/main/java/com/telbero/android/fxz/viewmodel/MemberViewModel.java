/*
 * Supports a membership flow with five requests: the member home data, a call to markNotifyRead
 * for a key, the data shown before joining, and loading or submitting an agreement change. Each
 * request is a MutableLiveData source that switchMap maps to a repository call, and all of them
 * are wired in the constructor after the repository is obtained. The load and query methods only
 * set a source value, and observers of the exposed LiveData receive the results. agreed and
 * beforeJoinMember are holders filled by callers, and getParentInfo reads from beforeJoinMember.
 */
package com.telbero.android.fxz.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.Resource;
import com.telbero.android.common.list.viewmodel.BasePageViewModel;
import com.telbero.android.fxz.model.BeforeJoinMember;
import com.telbero.android.fxz.model.FxzAgreementChangeModel;
import com.telbero.android.fxz.model.MemberHomemodel;
import com.telbero.android.fxz.repository.MemberRepository;

import java.util.HashMap;

public class MemberViewModel extends BasePageViewModel {

    public MutableLiveData<HashMap<String, String>> homeParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> agreementParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> actionParams = new MutableLiveData<>();
    public MutableLiveData<String> keyParams = new MutableLiveData<>();
    public MutableLiveData<String> beforeJoinParams = new MutableLiveData<>();
    public MemberRepository repository;
    public boolean agreed;
    public LiveData<Resource<MemberHomemodel>> homeLiveData;
    public LiveData<Resource<String>> keyLiveData;
    public LiveData<Resource<String>> actionResult;
    public LiveData<Resource<FxzAgreementChangeModel>> agreementLiveData;
    public LiveData<Resource<BeforeJoinMember>> beforeJoinLiveData;
    public BeforeJoinMember beforeJoinMember;

    public MemberViewModel(@NonNull Application application) {
        super(application);
        repository = MemberRepository.getInstance();
        // A null source value becomes an empty map or an empty string, so none of these lambdas
        // passes null to the repository.
        homeLiveData =  Transformations.switchMap(homeParams, (params) -> {
            if (params == null) {
                params = new HashMap<>();
            }
            return repository.getMemberHome(params);
        });

        keyLiveData =  Transformations.switchMap(keyParams, (key) -> {
            if (key == null) {
                key = "";
            }
            return repository.markNotifyRead(key);
        });

        beforeJoinLiveData =  Transformations.switchMap(beforeJoinParams, (key) -> {
            if (key == null) {
                key = "";
            }
            return repository.getBeforeJoinMember(key);
        });

        // loadAgreement and loadAction build the same action_type map, but the maps go to
        // different calls: getAgreementChange here and submitAgreementChange for actionResult.
        agreementLiveData =  Transformations.switchMap(agreementParams, (params) -> {
            if (params == null) {
                params = new HashMap<>();
            }
            return repository.getAgreementChange(params);
        });

        actionResult = Transformations.switchMap(actionParams, (params) -> {
            if (params == null) {
                params = new HashMap<>();
            }
            return repository.submitAgreementChange(params);
        });
    }

    /**
     * Null or empty keys are dropped, so no markNotifyRead request is made for them; sending the
     * same key again still emits, because LiveData does not skip equal values.
     */
    public void queryKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        keyParams.setValue(key);
    }

    public LiveData<Resource<MemberHomemodel>> getHomeLiveData() {
        return homeLiveData;
    }

    public LiveData<Resource<String>> getActionResult() {
        return actionResult;
    }

    public LiveData<Resource<FxzAgreementChangeModel>> getAgreementLiveData() {
        return agreementLiveData;
    }

    public LiveData<Resource<BeforeJoinMember>> getBeforeJoinLiveData() {
        return beforeJoinLiveData;
    }

    public BeforeJoinMember getBeforeJoinMember() {
        return beforeJoinMember;
    }

    public void setBeforeJoinMember(BeforeJoinMember beforeJoinMember) {
        this.beforeJoinMember = beforeJoinMember;
    }

    /**
     * An empty string is set directly, so the null fallback never applies here, and
     * getBeforeJoinMember is called with "" on every call.
     */
    public void loadBeforeJoin() {
        beforeJoinParams.setValue("");
    }

    /**
     * Each call emits a new empty map, so the home request runs again even when nothing has
     * changed.
     */
    public void loadHome() {
        HashMap<String, String> params = new HashMap<>();
        homeParams.setValue(params);
    }

    /**
     * Returns null until setBeforeJoinMember has stored a member; after that it returns whatever
     * that member's getParentInfo returns.
     */
    public BeforeJoinMember.ParentInfo getParentInfo() {
        if (beforeJoinMember != null) {
            return beforeJoinMember.getParentInfo();
        }
        return null;
    }

    public LiveData<Resource<String>> getKeyLiveData() {
        return keyLiveData;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void loadAgreement(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action_type", type);
        agreementParams.setValue(params);
    }

    public void loadAction(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action_type", type);
        actionParams.setValue(params);
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }
}
