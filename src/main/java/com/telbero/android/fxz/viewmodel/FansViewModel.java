/*
 * Holds the state of the fans screen and turns parameter maps into repository requests. refresh
 * and loadMore build a paging map that carries the nickname filter and the sort value, then set it
 * on listParams. The switchMap on listParams chooses the regular or the locked fans request by
 * looking at type when each map arrives. loadFansInfo feeds infoParams in the same way to fetch
 * one user's details. The page counter and loading flag come from BasePageViewModel.
 */
package com.telbero.android.fxz.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.Resource;
import com.telbero.android.common.list.viewmodel.BasePageViewModel;
import com.telbero.android.fxz.model.FansInfo;
import com.telbero.android.fxz.model.FansListModel;
import com.telbero.android.fxz.repository.FansRepository;

import java.util.HashMap;

/**
 * 粉丝ViewModel
 */
public class FansViewModel extends BasePageViewModel {

    public FansRepository repository;
    public String type;
    public String sort;
    public String nickname;
    public MutableLiveData<HashMap<String, String>> listParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> infoParams = new MutableLiveData<>();

    // type "0" loads the regular fans list, anything else the locked fans list
    public final LiveData<Resource<FansListModel>> fansList = Transformations.switchMap(listParams, (params) ->{
        if ("0".equals(type)) {
            return repository.getFansList(params);
        } else {
            return repository.getLockFansList(params);
        }
    });

    public final LiveData<Resource<FansInfo>> fansInfo = Transformations.switchMap(infoParams, (params) ->{
        return repository.getFansInfo(params);
    });

    /**
     * repository is assigned here, after the field initializers have built fansList and fansInfo;
     * this works because their lambdas read the field only once a map is emitted.
     */
    public FansViewModel(@NonNull Application application) {
        super(application);
        repository = FansRepository.getInstance();
    }

    public LiveData<Resource<FansInfo>> getFansInfo() {
        return fansInfo;
    }

    public LiveData<Resource<FansListModel>> getFansList() {
        return fansList;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSort() {
        return sort;
    }

    public String getType() {
        return type;
    }

    public void refresh(){
        reset();
        HashMap<String,String> params = ApiManager.paginationParams("1");
        if(!TextUtils.isEmpty(nickname)){
            params.put("nickname", nickname);
        }
        // sort is put in even when it is null or empty, while nickname is added only when it is
        // non-empty.
        params.put("sort",getSort());
        listParams.setValue(params);
    }

    public void loadFansInfo(String userId){
        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);
        infoParams.setValue(params);
    }

    public void loadMore(){
        // Returns early while the loading flag is set, so repeated triggers send one request; the
        // page is advanced before the map is built, so the map carries the next page number.
        if(isLoading()) return;
        setLoading(true);
        advancePage();
        HashMap<String,String> params = ApiManager.paginationParams(String.valueOf(getPage()));
        if(!TextUtils.isEmpty(nickname)){
            params.put("nickname", nickname);
        }
        params.put("sort",getSort());
        listParams.setValue(params);
    }
}
