/*
 * Requests the guide endpoint through one shared instance. It returns a LiveData that first holds
 * a loading state, then a success or error built from the response envelope with the request
 * parameters attached.
 */
package com.telbero.android.ui.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.Resource;
import com.telbero.android.ui.model.ScanCodeIntoGroupResponse;

import java.util.HashMap;

public class ScanIntoGroupRepository {
    public static ScanIntoGroupRepository instance;

    public static ScanIntoGroupRepository getInstance() {
        if (null == instance) {
            synchronized (ScanIntoGroupRepository.class) {
                instance = new ScanIntoGroupRepository();
            }
        }
        return instance;
    }

    public LiveData<Resource<ScanCodeIntoGroupResponse>> fetchGuide(HashMap<String, String> params) {
        // A null map becomes an empty one, so both the request and the result extras always get a
        // map.
        if(null == params){
            params = new HashMap<>();
        }
        final MediatorLiveData<Resource<ScanCodeIntoGroupResponse>> data = new MediatorLiveData<>();
        data.postValue(Resource.loading((ScanCodeIntoGroupResponse) null));

        // params may be reassigned above, so the lambda needs this effectively final copy of the
        // reference.
        final HashMap<String, String> finalParams = params;
        ApiManager.get("/v4/open/fxuser/guide", finalParams, envelope -> {
            if (envelope.isSuccess()) {
                data.postValue(Resource.success(envelope.code, envelope.message, envelope.data, finalParams));
            } else {
                data.postValue(Resource.errorWithExtras(envelope.code, envelope.message, envelope.data, finalParams));
            }

        }, ScanCodeIntoGroupResponse.class);

        return data;
    }

}
