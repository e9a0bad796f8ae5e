/*
 * Loads the paged favourite-merchant list and deletes several favourites in one request. Writing a
 * parameter map into listParams or deleteParams makes the matching switchMap LiveData call the
 * repository again and follow the new result. The ids picked in the list are kept in selectedIds
 * until refresh clears them. loadNextPage and refresh share the base class's page counter and
 * loading flag.
 */
package com.telbero.android.merchant.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.Resource;
import com.telbero.android.common.list.viewmodel.BasePageViewModel;
import com.telbero.android.merchant.model.MerchantCollectList;
import com.telbero.android.merchant.repository.MerchantRepository;

import java.util.ArrayList;
import java.util.HashMap;

public class MerchantCollectListViewModel extends BasePageViewModel {

    public MutableLiveData<HashMap<String, String>> listParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> deleteParams = new MutableLiveData<>();

    /**
     * The ids the screen has selected; requestDelete joins them into the ids parameter and refresh
     * empties the list.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    public MerchantRepository repository = MerchantRepository.getInstance();

    /**
     * Each new listParams value starts a fresh getFavoriteList call. A null value is replaced by
     * an empty map, so the call still runs.
     */
    public LiveData<Resource<MerchantCollectList>> collectList = Transformations.switchMap(listParams, new Function<HashMap<String, String>, LiveData<Resource<MerchantCollectList>>>() {
        @Override
        public LiveData<Resource<MerchantCollectList>> apply(HashMap<String, String> input) {
            if (input == null) {
                input = new HashMap<>();
            }
            return repository.getFavoriteList(input);
        }
    });

    /**
     * Each new deleteParams value starts a batchDropFavorite call, and the output switches to that
     * result.
     */
    public LiveData<Resource<String>> deleteResult = Transformations.switchMap(deleteParams, new Function<HashMap<String, String>, LiveData<Resource<String>>>() {
        @Override
        public LiveData<Resource<String>> apply(HashMap<String, String> input) {
            if (input == null) {
                input = new HashMap<>();
            }
            return repository.batchDropFavorite(input);
        }
    });

    public MerchantCollectListViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<String>> getDeleteResult() {
        return deleteResult;
    }

    /**
     * Joins the selected ids with commas. For example, ["3","7"] builds "3,7," and the trim leaves
     * "3,7". An empty selection sends an empty ids value.
     */
    public void requestDelete() {
        HashMap<String, String> params = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        for (String id : selectedIds) {
            builder.append(id);
            builder.append(",");
        }
        // Drops the trailing comma; for one id "5," becomes "5".
        if (builder.length() > 1) {
            builder.setLength(builder.length() - 1);
        }
        params.put("ids", builder.toString());
        deleteParams.setValue(params);
    }

    public LiveData<Resource<MerchantCollectList>> getCollectList() {
        return collectList;
    }

    public ArrayList<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * While the loading flag is set, further calls return at once, so the flag has to be cleared
     * before another page can load.
     */
    public void loadNextPage() {
        if (isLoading()) return;
        setLoading(true);
        nextPage();
        // The page number is read after nextPage() advances it, so the request asks for the
        // advanced page.
        HashMap<String, String> params = ApiManager.paginationParams(String.valueOf(getPage()));
        listParams.setValue(params);
    }

    public void refresh() {
        super.reset();
        setLoading(true);
        HashMap<String, String> params = ApiManager.paginationParams(String.valueOf(getPage()));
        listParams.setValue(params);
        // The selection is cleared after the reload is requested, so ids from the old list are not
        // reused.
        selectedIds.clear();
    }
}
