/*
 * Loads paged income records filtered by a commission status. loadFirstPage and loadNextPage build
 * pagination parameters from the page counter inherited from BasePageViewModel, add
 * commission_status, and post them to params. switchMap turns each new map into a repository
 * request, so incomeResult always follows the latest request. To change the filter, call
 * setCommissionStatus and then loadFirstPage.
 */
package com.telbero.android.wallet.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.Resource;
import com.telbero.android.common.list.viewmodel.BasePageViewModel;
import com.telbero.android.wallet.model.IncomeWarpModel;
import com.telbero.android.wallet.repository.WalletRepository;

import java.util.HashMap;

public class WalletViewModel extends BasePageViewModel {

    public MutableLiveData<HashMap<String, String>> params = new MutableLiveData<>();
    public LiveData<Resource<IncomeWarpModel>> incomeResult;
    public WalletRepository repository;

    /**
     * Sent as commission_status with every page request; it starts at "0" until
     * setCommissionStatus replaces it.
     */
    public String commissionStatus = "0";


    public WalletViewModel(@NonNull Application application) {
        super(application);
        repository = WalletRepository.getInstance();
        // Each new value in params switches incomeResult to a fresh repository LiveData and drops
        // the previous one. A null map is turned into an empty one before the call.
        incomeResult = Transformations.switchMap(params, param -> {
            if(param == null) {
                param = new HashMap<String,String>();
            }
            return repository.getIncome(param);
        });
    }

    public LiveData<Resource<IncomeWarpModel>> getIncomeResult() {
        return incomeResult;
    }

    /**
     * The page counter is advanced before it is read, so this request asks for the page after the
     * one last requested.
     */
    public void loadNextPage() {
        nextPage();
        HashMap<String, String> params = ApiManager.paginationParams(String.valueOf(getPage()));
        params.put("commission_status", commissionStatus);
        this.params.setValue(params);
    }

    /**
     * reset runs before getPage, so the page sent is the counter's starting value, with the
     * current commission status.
     */
    public void loadFirstPage() {
        super.reset();
        HashMap<String, String> params = ApiManager.paginationParams(String.valueOf(getPage()));
        params.put("commission_status", commissionStatus);
        this.params.setValue(params);
    }

    /**
     * This only stores the status; nothing is reloaded until loadFirstPage or loadNextPage posts
     * new parameters.
     */
    public void setCommissionStatus(String status) {
        this.commissionStatus = status;
    }
}
