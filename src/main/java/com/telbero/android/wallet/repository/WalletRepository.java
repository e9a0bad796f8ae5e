/*
 * Exposes four wallet requests (income, withdraw history, withdraw check and withdraw) through one
 * shared instance, and each call returns its own new LiveData stream. Every method follows the
 * same path: it creates a MediatorLiveData, posts a loading Resource, starts ApiManager.get2 on a
 * fixed path with the caller's params, and returns the stream at once. When the listener receives
 * an Envelope, the method posts either a success or an error Resource, and both carry the envelope
 * code, message, data and the original params map.
 */
package com.telbero.android.wallet.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.model.Envelope;
import com.telbero.android.wallet.model.IncomeWarpModel;
import com.telbero.android.wallet.model.WithdrawCheckModel;
import com.telbero.android.wallet.model.WithdrawModel;
import com.telbero.android.wallet.model.WithdrawhistoryWarpModel;

import java.util.HashMap;

public class WalletRepository {

    public static WalletRepository instance;

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static WalletRepository getInstance() {
        if (instance == null) {
            synchronized (WalletRepository.class) {
                if (instance == null) {
                    instance = new WalletRepository();
                }
            }
        }
        return instance;
    }


    public LiveData<Resource<IncomeWarpModel>> getIncome(HashMap<String, String> params) {
        final MediatorLiveData<Resource<IncomeWarpModel>> liveData = new MediatorLiveData<>();
        // postValue can be called from any thread but is delivered later on the main thread, so if
        // the result is posted before that happens only the latest value reaches observers and
        // LOADING may never be seen.
        liveData.postValue(Resource.loading(null));
        ApiManager.get2("v4/open/fxuser/myincome", params, new ApiResultListener<IncomeWarpModel>() {
            @Override
            public void onResult(Envelope<IncomeWarpModel> envelope) {
                // Success needs both isSuccess() and non-null data, so a successful envelope with
                // null data is posted as an error with its code and message.
                if (envelope.isSuccess() && envelope.data != null) {
                    liveData.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    // The params map goes back with the error as well, so an observer can read
                    // which request's parameters produced this result.
                    liveData.postValue(Resource.errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }

            }
        }, IncomeWarpModel.class);
        return liveData;
    }


    /**
     * Same flow as getIncome, with the withdraw history path and model class.
     */
    public LiveData<Resource<WithdrawhistoryWarpModel>> getWithdrawHistory(HashMap<String, String> params) {
        final MediatorLiveData<Resource<WithdrawhistoryWarpModel>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.loading(null));
        ApiManager.get2("v4/open/fxuser/withdrawhistory", params, new ApiResultListener<WithdrawhistoryWarpModel>() {
            @Override
            public void onResult(Envelope<WithdrawhistoryWarpModel> envelope) {
                if (envelope.isSuccess() && envelope.data != null) {
                    liveData.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    liveData.postValue(Resource.errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }

            }
        }, WithdrawhistoryWarpModel.class);
        return liveData;
    }


    /**
     * Same flow as getIncome, and its result type is what SmsAuthCodeActivity passes on to
     * WithdrawActivity after a check.
     */
    public LiveData<Resource<WithdrawCheckModel>> checkWithdraw(HashMap<String, String> params) {
        final MediatorLiveData<Resource<WithdrawCheckModel>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.loading(null));
        ApiManager.get2("v4/open/fxuser/withdraw", params, new ApiResultListener<WithdrawCheckModel>() {
            @Override
            public void onResult(Envelope<WithdrawCheckModel> envelope) {
                if (envelope.isSuccess() && envelope.data != null) {
                    liveData.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    liveData.postValue(Resource.errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }

            }
        }, WithdrawCheckModel.class);
        return liveData;
    }

    /**
     * Same flow as getIncome, using the dowithdraw path and WithdrawModel.
     */
    public LiveData<Resource<WithdrawModel>> doWithdraw(HashMap<String, String> params) {
        final MediatorLiveData<Resource<WithdrawModel>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.loading(null));
        ApiManager.get2("v4/open/fxuser/dowithdraw", params, new ApiResultListener<WithdrawModel>() {
            @Override
            public void onResult(Envelope<WithdrawModel> envelope) {
                if (envelope.isSuccess() && envelope.data != null) {
                    liveData.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    liveData.postValue(Resource.errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }

            }
        }, WithdrawModel.class);
        return liveData;
    }
}
