/*
 * Holds the state for phone login, registration, verification codes, WeChat bind and unbind, and
 * account merge, with each action split into a request LiveData and a result LiveData. The screen
 * fills the public string fields through the setters and then calls a submit or send method. That
 * method builds a parameter map from the fields at that moment and posts it to the matching
 * request. The constructor wires each request to its result with switchMap, so each posted map
 * starts one ProfileRepository call. The call runs only while the result has an active observer.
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
import com.telbero.android.user.repository.ProfileRepository;
import com.telbero.android.utils.authcode.TongDun;

import java.util.HashMap;

public class LoginViewModel extends AndroidViewModel {

    /**
     * Request inputs: each value set here is one user action and becomes the argument of the
     * matching switchMap function in the constructor.
     */
    public MutableLiveData<HashMap<String, String>> sendAuthCodeRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> loginRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> registerRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> bindWechatRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> unbindWechatRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> mergeRequest = new MutableLiveData<>();

    /**
     * Outputs built in the constructor; each one always exposes the LiveData of the latest
     * repository call for its request.
     */
    public LiveData<Resource<String>> sendAuthCodeResult;
    public LiveData<Resource<UserRegisterLogin>> loginResult;
    public LiveData<Resource<String>> registerResult;
    public LiveData<Resource<String>> bindWechatResult;
    public LiveData<Resource<String>> unbindWechatResult;
    public LiveData<Resource<String>> mergeResult;

    public ProfileRepository profileRepository;
    /**
     * Form values are read only when a submit method runs, so they must be set first; a null
     * mobile or authCode goes into the HashMap as a null value.
     */
    public String mobile;
    public String authCode;
    public String afsSessionId;
    public String loginType; //登录模式
    public String userInfo;
    public String code; //微信验证用code

    public LoginViewModel(@NonNull Application application) {
        super(application);
        // One repository instance serves all six switchMap functions below.
        profileRepository = ProfileRepository.getInstance();
        // For each new request map, switchMap calls apply and switches the result over to the
        // returned LiveData, dropping the previous call's LiveData. The null check means the
        // repository always receives a map.
        sendAuthCodeResult = Transformations.switchMap(sendAuthCodeRequest, new Function<HashMap<String, String>, LiveData<Resource<String>>>() {

            @Override
            public LiveData<Resource<String>> apply(HashMap<String, String> input) {
                if (input == null) {
                    input = new HashMap<>();
                }
                return profileRepository.sendVerifyCode(input);
            }
        });

        // Login requests go to bindMobileLegacy and produce a UserRegisterLogin result rather than
        // a plain string.
        loginResult = Transformations.switchMap(loginRequest, new Function<HashMap<String, String>, LiveData<Resource<UserRegisterLogin>>>() {
            @Override
            public LiveData<Resource<UserRegisterLogin>> apply(HashMap<String, String> input) {
                if (input == null) {
                    input = new HashMap<>();
                }
                return profileRepository.bindMobileLegacy(input);
            }
        });

        // Register requests go to bindMobile, whose result is a plain string.
        registerResult = Transformations.switchMap(registerRequest, new Function<HashMap<String, String>, LiveData<Resource<String>>>() {
            @Override
            public LiveData<Resource<String>> apply(HashMap<String, String> input) {
                if (input == null) {
                    input = new HashMap<>();
                }

                return profileRepository.bindMobile(input);
            }
        });

        bindWechatResult = Transformations.switchMap(bindWechatRequest, new Function<HashMap<String, String>, LiveData<Resource<String>>>() {
            @Override
            public LiveData<Resource<String>> apply(HashMap<String, String> input) {
                if (input == null) {
                    input = new HashMap<>();
                }

                // The WeChat code is sent to bindWechat.
                return profileRepository.bindWechat(input);
            }
        });

        unbindWechatResult = Transformations.switchMap(unbindWechatRequest, new Function<HashMap<String, String>, LiveData<Resource<String>>>() {
            @Override
            public LiveData<Resource<String>> apply(HashMap<String, String> input) {
                if (input == null) {
                    input = new HashMap<>();
                }
                // unbindWechatRequest feeds unbindWechat. submitUnbindWechat always posts an empty map.
                return profileRepository.unbindWechat(input);
            }
        });

        // Merge requests go to mergeUser.
        mergeResult = Transformations.switchMap(mergeRequest, new Function<HashMap<String, String>, LiveData<Resource<String>>>() {
            @Override
            public LiveData<Resource<String>> apply(HashMap<String, String> input) {
                if (input == null) {
                    input = new HashMap<>();
                }
                return profileRepository.mergeUser(input);
            }
        });
    }

    public LiveData<Resource<String>> getSendAuthCodeResult() {
        return sendAuthCodeResult;
    }

    public LiveData<Resource<UserRegisterLogin>> getLoginResult() {
        return loginResult;
    }

    public LiveData<Resource<String>> getRegisterResult() {
        return registerResult;
    }

    public LiveData<Resource<String>> getBindWechatResult() {
        return bindWechatResult;
    }

    /**
     * Builds the login map from mobile and authCode. userInfo is sent under both "userinfo" and
     * "user_info", but only when non-empty. afsSessionId is sent only when non-null, and the
     * TongDun black box only when non-empty. setValue must be called on the main thread.
     */
    public void submitLogin() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("auth_code", authCode);
        if (!TextUtils.isEmpty(userInfo)) {
            params.put("userinfo", userInfo);
            params.put("user_info", userInfo);
        }
        if (afsSessionId != null) {
            params.put("afs_session_id", afsSessionId);
        }
        String blackBox = TongDun.getInstance().getBlackBox();
        if (!TextUtils.isEmpty(blackBox)) {
            params.put("black_box", blackBox);
        }

        loginRequest.setValue(params);
    }

    /**
     * Same as submitLogin except that authCode is also sent under "authCode" and userInfo only
     * under "userinfo"; the map goes to registerRequest.
     */
    public void submitRegister() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("auth_code", authCode);
        params.put("authCode", authCode);
        if (!TextUtils.isEmpty(userInfo)) {
            params.put("userinfo", userInfo);
        }
        if (afsSessionId != null) {
            params.put("afs_session_id", afsSessionId);
        }
        String blackBox = TongDun.getInstance().getBlackBox();
        if (!TextUtils.isEmpty(blackBox)) {
            params.put("black_box", blackBox);
        }
        registerRequest.setValue(params);
    }

    /**
     * The map carries only the code field, so setCode must have been called first.
     */
    public void submitBindWechat() {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        bindWechatRequest.setValue(params);
    }

    /**
     * confirmMerge is always "true". mobile and authCode are added together only when mobile is
     * non-empty, so with no mobile the map is just {confirmMerge=true}.
     */
    public void submitMerge() {
        HashMap<String, String> params = new HashMap<>();
        params.put("confirmMerge", "true");
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
            params.put("authCode", authCode);
        }
        mergeRequest.setValue(params);
    }

    public void submitUnbindWechat() {
        HashMap<String, String> params = new HashMap<>();
        unbindWechatRequest.setValue(params);
    }

    /**
     * Maps loginType to the server type: "3" or "5" give "7", and "8" gives "8". For example,
     * loginType "5" posts {mobile, type=7}. Any other value returns before posting, so no code is
     * requested.
     */
    public void sendAuthCode() {
        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        switch (loginType) {
            case "5":
            case "3":
                param.put("type", "7");
                break;
            case "8":
                param.put("type", "8");
                break;
            default:
                return;
        }
        sendAuthCodeRequest.setValue(param);
    }

    /**
     * Putting the constant first makes a null loginType give false instead of throwing.
     */
    public boolean isLoginTypeThree() {
        return "3".equals(loginType);
    }

    public boolean isLoginTypeFive() {
        return "5".equals(loginType);
    }

    public LiveData<Resource<String>> getMergeResult() {
        return mergeResult;
    }

    public LiveData<Resource<String>> getUnbindWechatResult() {
        return unbindWechatResult;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Must be set before sendAuthCode, because a switch on a null String throws
     * NullPointerException.
     */
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
