/*
 * Loads a bargain item's details for a screen. setItemId and setSessionId store the inputs, and
 * requestDetail turns them into a request map. result is switch-mapped over params and asks
 * ProductRepository.fetchBargainItem for a new LiveData each time a map is set, so observers of
 * getResult follow only the latest request.
 */
package com.telbero.android.ui.detail.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.Resource;
import com.telbero.android.model.ItemWithSkimInfo;
import com.telbero.android.topic.repository.ProductRepository;
import com.telbero.android.utils.authcode.TongDun;

import java.util.HashMap;

public class BargainViewModel extends AndroidViewModel {

    public int itemId;

    public String sessionId;

    public MutableLiveData<HashMap<String, String>> params = new MutableLiveData<>();
    public final ProductRepository repository;
    public final LiveData<Resource<ItemWithSkimInfo>> result;

    public BargainViewModel(@NonNull Application application) {
        super(application);
        this.repository = ProductRepository.getInstance();
        // A null map is replaced by an empty one, so the repository always receives a map.
        this.result = Transformations.switchMap(params, map -> {
            if (map == null) {
                map = new HashMap<>();
            }
            return repository.fetchBargainItem(map);
        });
    }

    public void requestDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("itemId", String.valueOf(itemId));
        // afs_session_id and black_box are sent only when non-empty; itemId is always sent, as "0"
        // if setItemId was never called.
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("afs_session_id", sessionId);
        }
        String blackbox = TongDun.getInstance().getBlackBox();
        if (!TextUtils.isEmpty(blackbox)) {
            map.put("black_box", blackbox);
        }
        // setValue must be called on the main thread and triggers the switchMap above.
        params.setValue(map);
    }

    public LiveData<Resource<ItemWithSkimInfo>> getResult() {
        return result;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
