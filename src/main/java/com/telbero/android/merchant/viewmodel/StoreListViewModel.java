/*
 * Keeps the request state for a store list. The caller sets the item and branch ids, then refresh
 * or loadMore merges them into the base class's request params. Each new map pushed into
 * queryParams makes the switchMap ask the repository for sub-branches and expose that result as
 * storeList. The ids are read when the map is built, so set them before calling refresh or
 * loadMore.
 */
package com.telbero.android.merchant.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.Resource;
import com.telbero.android.common.list.viewmodel.BasePageViewModel;
import com.telbero.android.merchant.model.StoreListModel;
import com.telbero.android.merchant.repository.MerchantRepository;

import java.util.HashMap;

public class StoreListViewModel extends BasePageViewModel {

    public String itemId;
    public String branchId;
    public MutableLiveData<HashMap<String, String>> queryParams = new MutableLiveData<>();
    public MerchantRepository repository = MerchantRepository.getInstance();
    /**
     * switchMap drops the previous repository LiveData whenever queryParams changes, so only the
     * latest request's result reaches observers.
     */
    public final LiveData<Resource<StoreListModel>> storeList = Transformations.switchMap(queryParams, params -> repository.getSubBranchList(params));


    public StoreListViewModel(@NonNull Application application) {
        super(application);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public LiveData<Resource<StoreListModel>> getStoreList() {
        return storeList;
    }

    public void refresh() {
        super.nextPage();
        HashMap<String, String> params = buildRequestParams();
        params.put("branch_id", branchId);
        params.put("item_id", itemId);
        queryParams.setValue(params);
    }

    public void loadMore() {
        super.reset();
        HashMap<String, String> params = buildRequestParams();
        params.put("branch_id", branchId);
        params.put("item_id", itemId);
        queryParams.setValue(params);
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }


}
