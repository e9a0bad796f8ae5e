/*
 * Drives three withdrawal requests: history pages, verify-code checks and withdrawal submission.
 * Each has a MutableLiveData of parameters feeding a switchMap that calls WalletRepository.
 * Callers post parameters through loadFirstPage, loadNextPage, checkVerifyCode or requestWithdraw,
 * and observe the matching result LiveData. A repository call is made only while its result
 * LiveData has an active observer. History paging uses the page counter inherited from
 * BasePageViewModel.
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
import com.telbero.android.wallet.model.WithdrawCheckModel;
import com.telbero.android.wallet.model.WithdrawModel;
import com.telbero.android.wallet.model.WithdrawhistoryWarpModel;
import com.telbero.android.wallet.repository.WalletRepository;

import java.util.HashMap;

public class WithdrawViewModel extends BasePageViewModel {

    /**
     * Setting a new value on any of these three maps is what triggers the matching repository
     * request.
     */
    public MutableLiveData<HashMap<String, String>> historyParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> checkParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> withdrawParams = new MutableLiveData<>();

    public LiveData<Resource<WithdrawhistoryWarpModel>> historyResult;
    public LiveData<Resource<WithdrawCheckModel>> checkResult;
    public LiveData<Resource<WithdrawModel>> withdrawResult;
    public WalletRepository repository;



    public WithdrawViewModel(@NonNull Application application) {
        super(application);
        repository = WalletRepository.getInstance();
        // Each new history map switches historyResult to a new repository request and drops the
        // earlier one. A null map becomes an empty one before the call, and the same null handling
        // applies to the other two chains below.
        historyResult = Transformations.switchMap(historyParams, pair -> {
            if(pair == null) {
                pair = new HashMap<String,String>();
            }
            return repository.getWithdrawHistory(pair);
        });
        checkResult = Transformations.switchMap(checkParams, pair -> {
            if (pair == null) {
                pair = new HashMap<String,String>();
            }
            return repository.checkWithdraw(pair);
        });
        withdrawResult = Transformations.switchMap(withdrawParams, pair -> {
            if (pair == null) {
                pair = new HashMap<String,String>();
            }
            return repository.doWithdraw(pair);
        });
    }

    public LiveData<Resource<WithdrawhistoryWarpModel>> getHistoryResult() {
        return historyResult;
    }

    public LiveData<Resource<WithdrawModel>> getWithdrawResult() {
        return withdrawResult;
    }

    public LiveData<Resource<WithdrawCheckModel>> getCheckResult() {
        return checkResult;
    }

    /**
     * Advances the inherited page counter, then sends only pagination parameters; unlike the
     * income list, no filter field is added.
     */
    public void loadNextPage() {
        nextPage();
        HashMap<String, String> params = ApiManager.paginationParams(String.valueOf(getPage()));
        historyParams.setValue(params);
    }

    /**
     * reset returns the counter to its starting page before the parameters are built, so refresh
     * and the first load request the same page.
     */
    public void loadFirstPage() {
        super.reset();
        HashMap<String, String> params = ApiManager.paginationParams(String.valueOf(getPage()));
        historyParams.setValue(params);
    }

    /**
     * Copies four fields of the given check model into text parameters. Posting them starts
     * doWithdraw, whose answer arrives through getWithdrawResult.
     */
    public void requestWithdraw(WithdrawCheckModel model) {
        HashMap<String, String> params = new HashMap<>();
        params.put("withdraw_code", String.valueOf(model.getWithdrawCode()));
        params.put("withdraw_time", String.valueOf(model.getWithdrawTime()));
        params.put("withdraw_amount", String.valueOf(model.getWithdrawAmount()));
        params.put("withdraw_type", String.valueOf(model.getWithdrawType()));
        withdrawParams.setValue(params);
    }

    /**
     * The mobile number is a long and is sent as decimal text, for example 12345 becomes "12345".
     * A null code becomes the text "null" through String.valueOf.
     */
    public void checkVerifyCode(String code, long mobile) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", String.valueOf(mobile));
        params.put("verify_code", String.valueOf(code));
        checkParams.setValue(params);
    }


}
