/*
 * Fetches the activity category list through ApiManager.get2 and delivers it as LiveData of a
 * Resource holding the raw response string. A loading state is posted first. The listener then
 * posts whatever Resource.fromEnvelope builds from the request params and the envelope. The
 * repository is a lazily created shared instance.
 */
package com.telbero.android.topic.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.model.Envelope;

import java.util.HashMap;

public class TopicListRepository {

    public static TopicListRepository instance;

    public static TopicListRepository getInstance() {
        if (instance == null) {
            synchronized (TopicListRepository.class) {
                if (instance == null) {
                    instance = new TopicListRepository();
                }
            }
        }
        return instance;
    }

    public LiveData<Resource<String>> fetchCategories(final HashMap<String, String> params) {
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.postValue(Resource.loading(null));
        // No parameter is checked here: params go to the request and are handed to fromEnvelope
        // again with the result.
        ApiManager.get2("v4/open/activitycategory/list", params, new ApiResultListener<String>() {
            @Override
            public void onResult(Envelope<String> envelope) {
                result.postValue(Resource.fromEnvelope(params, envelope));
            }
        }, String.class);
        return result;
    }
}
