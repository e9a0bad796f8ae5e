/*
 * Starts a captcha verification session with a GET to the verify-init endpoint and reports the
 * outcome as observable LiveData. Callers get the shared object through getInstance, call
 * initCaptcha and observe the stream it returns.
 */
package com.telbero.android.respository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.Resource;
import com.telbero.android.model.CaptchaInitEntity;

import java.util.HashMap;

public class CaptchaRepository {
    public static CaptchaRepository instance;

    /**
     * Creates the shared instance lazily; the second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static CaptchaRepository getInstance() {
        if (instance == null) {
            synchronized (CaptchaRepository.class) {
                if (instance == null) {
                    instance = new CaptchaRepository();
                }
            }
        }
        return instance;
    }

    public LiveData<Resource<CaptchaInitEntity>> initCaptcha(HashMap<String, String> params) {
        final MediatorLiveData<Resource<CaptchaInitEntity>> result = new MediatorLiveData<>();
        // Observers first see a loading state; the request params are copied into both the success
        // and error results so a caller can tell which request answered.
        result.postValue(Resource.loading(null));
        ApiManager.get("/v4/open/common/afsverifyinit", params, envelope -> {
            if (envelope.isSuccess()) {
                result.postValue(Resource.successWithResult(envelope.code, envelope
                        .message, envelope.data, params, envelope.businessResult));
            } else {
                result.postValue(Resource.errorWithExtras(envelope.code, envelope
                        .message, envelope.data, params));
            }
        }, CaptchaInitEntity.class);
        return result;
    }
}
