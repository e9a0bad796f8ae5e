/*
 * Supplies the rank list. refresh and loadMore each set an empty map on rankParams, and the
 * switchMap on it calls getRankList, publishing the result through rankLiveData. The paging state
 * and loading flag come from BasePageViewModel, and rankModel is a holder that callers fill with
 * setRankModel.
 */
package com.telbero.android.fxz.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.Resource;
import com.telbero.android.common.list.viewmodel.BasePageViewModel;
import com.telbero.android.fxz.model.RankModel;
import com.telbero.android.fxz.repository.RankRepository;

import java.util.HashMap;

public class RankViewModel extends BasePageViewModel {

    public RankModel rankModel;
    public MutableLiveData<HashMap<String, String>> rankParams = new MutableLiveData<>();
    public RankRepository repository;

    /**
     * There is no null fallback here, so a null set on rankParams reaches getRankList unchanged.
     */
    public final LiveData<Resource<RankModel>> rankLiveData = Transformations.switchMap(rankParams,(params) -> {
        return repository.getRankList(params);
    });

    public RankViewModel(@NonNull Application application) {
        super(application);
        repository = RankRepository.getInstance();
    }

    public LiveData<Resource<RankModel>> getRankLiveData() {
        return rankLiveData;
    }

    public RankModel getRankModel() {
        return rankModel;
    }

    public void setRankModel(RankModel rankModel) {
        this.rankModel = rankModel;
    }


    public void refresh(){
        reset();
        HashMap<String,String> params = new HashMap<>();
        rankParams.setValue(params);
    }

    /**
     * Returns early while loading; otherwise it advances the page held in the base class, but the
     * map it sends is empty, the same as the one refresh sends.
     */
    public void loadMore(){
        if(isLoading()) return;
        setLoading(true);
        advancePage();
        HashMap<String,String> params = new HashMap<>();
        rankParams.setValue(params);
    }
}
