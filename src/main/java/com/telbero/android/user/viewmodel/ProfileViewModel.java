/*
 * Drives four profile actions: loading the user's own profile, joining membership, saving a WeChat
 * id, and one-shot login by auth token. Each submit method builds a parameter map and posts it to
 * a request LiveData. The constructor's switchMap turns each posted map into one ProfileRepository
 * call and exposes that call's LiveData through the matching result getter. memberId and authToken
 * are plain fields set by the screen; of the two, only authToken goes into a request.
 */
package com.telbero.android.user.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.Resource;
import com.telbero.android.model.UserRegisterLogin;
import com.telbero.android.user.model.MemberJoinModel;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.user.repository.ProfileRepository;
import com.telbero.android.utils.authcode.TongDun;

import java.util.HashMap;

public class ProfileViewModel extends AndroidViewModel {
    public MutableLiveData<HashMap<String, String>> userInfoRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> memberJoinRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> wechatBindRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> authTokenRequest = new MutableLiveData<>();

    public LiveData<Resource<UserInfo>> userInfoResult;
    public LiveData<Resource<MemberJoinModel>> memberJoinResult;
    public LiveData<Resource<String>> wechatBindResult;
    public LiveData<Resource<UserRegisterLogin>> authTokenResult;

    public ProfileRepository profileRepository;
    /**
     * Kept for the screen; no request built in this class reads it.
     */
    public String memberId;
    public String authToken;

    public ProfileViewModel(@NonNull Application application) {
        super(application);
        profileRepository = ProfileRepository.getInstance();

        // Null request maps become empty maps, so every repository method gets a map.
        // submitUserInfo posts an empty map, so getMyProfile gets no parameters from here.
        userInfoResult = Transformations.switchMap(userInfoRequest, new Function<HashMap<String, String>, LiveData<Resource<UserInfo>>>() {
            @Override
            public LiveData<Resource<UserInfo>> apply(HashMap<String, String> input) {
                if (input == null) {
                    input = new HashMap<>();
                }
                return profileRepository.getMyProfile(input);
            }
        });

        memberJoinResult = Transformations.switchMap(memberJoinRequest, new Function<HashMap<String, String>, LiveData<Resource<MemberJoinModel>>>() {
            @Override
            public LiveData<Resource<MemberJoinModel>> apply(HashMap<String, String> input) {
                if (input == null) {
                    input = new HashMap<>();
                }
                return profileRepository.joinMember(input);
            }
        });

        // The WeChat id is saved through editExtend, whose string result feeds wechatBindResult.
        wechatBindResult = Transformations.switchMap(wechatBindRequest, new Function<HashMap<String, String>, LiveData<Resource<String>>>() {
            @Override
            public LiveData<Resource<String>> apply(HashMap<String, String> input) {
                if (input == null) {
                    input = new HashMap<>();
                }
                return profileRepository.editExtend(input);
            }
        });

        // Token login goes through oneShotLogin and yields a UserRegisterLogin result.
        authTokenResult = Transformations.switchMap(authTokenRequest, new Function<HashMap<String, String>, LiveData<Resource<UserRegisterLogin>>>() {
            @Override
            public LiveData<Resource<UserRegisterLogin>> apply(HashMap<String, String> input) {
                if (input == null) {
                    input = new HashMap<>();
                }
                return profileRepository.oneShotLogin(input);
            }
        });
    }

    public LiveData<Resource<String>> getWechatBindResult() {
        return wechatBindResult;
    }

    /**
     * Sends authToken, which setAuthToken must have filled, plus the TongDun black box when that
     * is non-empty.
     */
    public void submitAuthToken() {
        HashMap<String, String> params = new HashMap<>();
        params.put("auth_token", authToken);
        String blackBox = TongDun.getInstance().getBlackBox();
        if (!TextUtils.isEmpty(blackBox)) {
            params.put("black_box", blackBox);
        }
        authTokenRequest.setValue(params);
    }

    /**
     * A null or empty id returns without posting, so no request is made and the result does not
     * change.
     */
    public void submitWechatBind(String wechatId) {
        if (TextUtils.isEmpty(wechatId)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("wechat_id", wechatId);
        wechatBindRequest.setValue(params);
    }

    public LiveData<Resource<MemberJoinModel>> getMemberJoinResult() {
        return memberJoinResult;
    }


    public LiveData<Resource<UserRegisterLogin>> getAuthTokenResult() {
        return authTokenResult;
    }


    public void submitUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        userInfoRequest.setValue(params);
    }

    public LiveData<Resource<UserInfo>> getUserInfoResult() {
        return userInfoResult;
    }

    /**
     * agreementConfirm is always "1". shareIdentity is added only when from is non-empty; for
     * example, from "abc" posts {shareIdentity=abc, agreementConfirm=1}.
     */
    public void submitMemberJoin(String from) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(from)) {
            params.put("shareIdentity", from);
        }
        params.put("agreementConfirm", "1");
        memberJoinRequest.setValue(params);
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
