/*
 * Wraps each profile and account-binding request in one shared pattern: a method takes the
 * caller's parameter map, sends it to one fixed path through ApiManager, and returns a new
 * MediatorLiveData straight away. That LiveData first receives a loading Resource. It then
 * receives a success or error Resource when the listener's onResult runs. Every result carries the
 * server code, message, data and the same params map, so an observer can tell which request it
 * answers. The methods share no state apart from the lazily created singleton, so callers must
 * observe the object returned by each call rather than an earlier one.
 */
package com.telbero.android.user.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.UserRegisterLogin;
import com.telbero.android.user.model.MemberJoinModel;
import com.telbero.android.user.model.UserInfo;

import java.util.HashMap;

/**
 * Collection of all requests of profile.
 *
 */

public class ProfileRepository {
    /**
     * Holds the single shared repository; it stays null until the first getInstance call creates
     * it.
     */
    public static ProfileRepository instance;

    /**
     * Lazily creates the shared instance with a check, a lock on the class and a second check, so
     * two threads arriving together while it is null still construct only one repository; later
     * calls skip the lock and return the stored object.
     */
    public static ProfileRepository getInstance() {
        if (instance == null) {
            synchronized (ProfileRepository.class) {
                if (instance == null) {
                    instance = new ProfileRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Form-posts params to the mobile-binding path and reports the outcome as String data; the
     * same flow is repeated by the other methods with a different path and data type.
     */
    public LiveData<Resource<String>> bindMobile(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<String>> liveData = new MediatorLiveData<>();
        // postValue may be called from any thread but is dispatched later on the main thread; if
        // the result is posted before that dispatch, LiveData keeps only the newest value, so
        // observers can miss the loading state.
        liveData.postValue(Resource.<String>loading(null));
        ApiManager.postForm("v4/open/user/bindmobile", params, new ApiResultListener<String>() {
            @Override
            public void onResult(Envelope<String> envelope) {
                // Success needs both a successful envelope and non-null data: for example,
                // success() true with data null takes the error branch, so an observer that sees
                // SUCCESS always has a value.
                if (envelope.success() && envelope.data != null) {
                    liveData.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    // On error the data is still forwarded, possibly null, together with params,
                    // so the observer can read the code and message and see which request failed.
                    liveData.postValue(Resource.<String>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, String.class);
        return liveData;
    }

    /**
     * Same flow as bindMobile against the WeChat binding path, with String data.
     */
    public LiveData<Resource<String>> bindWechat(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<String>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<String>loading(null));
        ApiManager.postForm("v4/open/user/bindwechat", params, new ApiResultListener<String>() {
            @Override
            public void onResult(Envelope<String> envelope) {
                if (envelope.success() && envelope.data != null) {
                    liveData.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    liveData.postValue(Resource.<String>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, String.class);
        return liveData;
    }

    /**
     * Posts the extended profile fields given in params; a successful envelope whose data is null
     * is still reported as an error.
     */
    public LiveData<Resource<String>> editExtend(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<String>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<String>loading(null));
        ApiManager.postForm("v4/open/user/editextend", params, new ApiResultListener<String>() {
            @Override
            public void onResult(Envelope<String> envelope) {
                if (envelope.success() && envelope.data != null) {
                    liveData.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    liveData.postValue(Resource.<String>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, String.class);
        return liveData;
    }

    /**
     * Unlike the user paths around it, this posts to a common path; params are passed through
     * unchanged.
     */
    public LiveData<Resource<String>> sendVerifyCode(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<String>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<String>loading(null));
        ApiManager.postForm("v4/open/common/sendverifycode", params, new ApiResultListener<String>() {
            @Override
            public void onResult(Envelope<String> envelope) {
                if (envelope.success() && envelope.data != null) {
                    liveData.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    liveData.postValue(Resource.<String>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, String.class);
        return liveData;
    }

    /**
     * The only request in this class sent through ApiManager.get2 instead of postForm; its data is
     * typed as UserInfo, and a missing UserInfo is reported as an error.
     */
    public LiveData<Resource<UserInfo>> getMyProfile(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<UserInfo>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<UserInfo>loading(null));
        ApiManager.get2("v4/open/user/myprofile", params, new ApiResultListener<UserInfo>() {
            @Override
            public void onResult(Envelope<UserInfo> envelope) {
                if (envelope.success() && envelope.data != null) {
                    liveData.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    liveData.postValue(Resource.<UserInfo>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, UserInfo.class);
        return liveData;
    }

    /**
     * Posts to the fxuser path and types the result as MemberJoinModel; otherwise it matches the
     * String-returning methods.
     */
    public LiveData<Resource<MemberJoinModel>> joinMember(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<MemberJoinModel>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<MemberJoinModel>loading(null));
        ApiManager.postForm("v4/open/fxuser/joinmember", params, new ApiResultListener<MemberJoinModel>() {
            @Override
            public void onResult(Envelope<MemberJoinModel> envelope) {
                if (envelope.success() && envelope.data != null) {
                    liveData.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    liveData.postValue(Resource.<MemberJoinModel>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, MemberJoinModel.class);
        return liveData;
    }

    /**
     * Posts the merge request with the caller's params; the outcome arrives as String data in the
     * same loading-then-result sequence.
     */
    public LiveData<Resource<String>> mergeUser(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<String>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<String>loading(null));
        ApiManager.postForm("v4/open/user/mergeuser", params, new ApiResultListener<String>() {
            @Override
            public void onResult(Envelope<String> envelope) {
                if (envelope.success() && envelope.data != null) {
                    liveData.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    liveData.postValue(Resource.<String>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, String.class);
        return liveData;
    }

    /**
     * Uses a path under api/ rather than v4/open/ and types the data as UserRegisterLogin, so a
     * successful call yields that model instead of a plain string.
     */
    public LiveData<Resource<UserRegisterLogin>> oneShotLogin(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<UserRegisterLogin>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<UserRegisterLogin>loading(null));
        ApiManager.postForm("api/user/oneshot_login", params, new ApiResultListener<UserRegisterLogin>() {
            @Override
            public void onResult(Envelope<UserRegisterLogin> envelope) {
                if (envelope.success() && envelope.data != null) {
                    liveData.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    liveData.postValue(Resource.<UserRegisterLogin>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, UserRegisterLogin.class);
        return liveData;
    }

    /**
     * Posts to the WeChat unbinding path; String data, as with bindWechat.
     */
    public LiveData<Resource<String>> unbindWechat(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<String>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<String>loading(null));
        ApiManager.postForm("/v4/open/user/unbindwechat", params, new ApiResultListener<String>() {
            @Override
            public void onResult(Envelope<String> envelope) {
                if (envelope.success() && envelope.data != null) {
                    liveData.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    liveData.postValue(Resource.<String>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, String.class);
        return liveData;
    }


    /**
     * Binds a mobile number through the api/ path; unlike bindMobile, its data is typed as
     * UserRegisterLogin, so the observer receives that model on success.
     */
    public LiveData<Resource<UserRegisterLogin>> bindMobileLegacy(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<UserRegisterLogin>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<UserRegisterLogin>loading(null));
        ApiManager.postForm("api/user/bind_mobile", params, new ApiResultListener<UserRegisterLogin>() {
            @Override
            public void onResult(Envelope<UserRegisterLogin> envelope) {
                if (envelope.success() && envelope.data != null) {
                    liveData.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    liveData.postValue(Resource.<UserRegisterLogin>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, UserRegisterLogin.class);
        return liveData;
    }
}
