/*
 * Gives one shared instance that loads a zone's categories through ApiManager and exposes the
 * outcome as LiveData. loadCategories returns at once holding a loading resource, then posts a
 * success or error resource when the listener fires, carrying the request params back to the
 * observer.
 */
package com.telbero.android.main.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.model.Category;
import com.telbero.android.model.Envelope;

import java.util.HashMap;

public class MainRepository {
    public static MainRepository instance;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check stops two threads from each creating one.
     */
    public static MainRepository getInstance() {
        if (instance == null) {
            synchronized (MainRepository.class) {
                if (instance == null) {
                    instance = new MainRepository();
                }
            }
        }
        return instance;
    }

    public LiveData<Resource<Category[]>> loadCategories(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<Category[]>> result = new MediatorLiveData<>();
        // postValue delivers on the main thread later, so observers see loading before any result
        // posted from the callback.
        result.postValue(Resource.<Category[]>loading(null));
        // The zoneId entry fills the path; if it is absent, String.format writes the text null
        // into the path.
        ApiManager.get2(String.format("api/zone/%s/categories", params.get("zoneId")), params, new ApiResultListener<Category[]>() {
            @Override
            public void onResult(Envelope<Category[]> response) {
                // Only the success branch passes businessResult; both branches pass code, message,
                // data and the original params.
                if (response.isSuccess()) {
                    result.postValue(Resource.successWithResult(response.code, response.message, response.data, params, response.businessResult));
                } else {
                    result.postValue(Resource.<Category[]>errorWithExtras(response.code, response.message, response.data, params));
                }
            }
        }, Category[].class);
        return result;
    }
}
