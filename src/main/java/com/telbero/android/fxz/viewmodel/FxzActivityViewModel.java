/*
 * Drives an activity screen with four requests: an income summary, a paged activity list, a paged
 * branch list of recommended activities, and one activity's detail. Each load or refresh method
 * builds a parameter map and sets it on one of four MutableLiveData sources. A matching switchMap
 * turns each map into a repository request whose result the UI observes. The main list and the
 * branch list share one page counter and one loading flag from BasePageViewModel. summaryIncome
 * and activityDetail are plain holders that callers fill through their setters; the code shown
 * never fills them from the results.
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
import com.telbero.android.fxz.model.FxzActivityDetail;
import com.telbero.android.fxz.model.FxzActivityListModel;
import com.telbero.android.fxz.model.FxzSummaryIncome;
import com.telbero.android.fxz.repository.FxzActivityRepository;

import java.util.HashMap;

public class FxzActivityViewModel extends BasePageViewModel {

    public String sort;
    public FxzSummaryIncome summaryIncome;
    public String activityId;
    public String branchId;
    public FxzActivityDetail activityDetail;

    /**
     * Each source feeds one switchMap below; setting a new map makes switchMap stop following the
     * previous request's LiveData and start a new request.
     */
    public MutableLiveData<HashMap<String,String>> summaryParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String,String>> listParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String,String>> branchListParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String,String>> detailParams = new MutableLiveData<>();

    public FxzActivityRepository repository;

    public FxzActivityViewModel(@NonNull Application application) {
        super(application);
        repository = FxzActivityRepository.getInstance();
    }

    /**
     * If a caller sets null directly, the null map is replaced with an empty one, so the
     * repository always gets a map; the other three switchMaps here do the same.
     */
    public final LiveData<Resource<FxzSummaryIncome>> summaryLiveData = Transformations.switchMap(summaryParams, (params) -> {
        if (params == null) {
            params = new HashMap<>();
        }
        return repository.getSummaryIncome(params);
    });

    public final LiveData<Resource<FxzActivityListModel>> listLiveData = Transformations.switchMap(listParams, (params) -> {
        if (params == null) {
            params = new HashMap<>();
        }
        return repository.getActivityList(params);
    });

    public final LiveData<Resource<FxzActivityListModel>> branchListLiveData = Transformations.switchMap(branchListParams, (params) -> {
        if (params == null) {
            params = new HashMap<>();
        }
        return repository.getRecommendActivities(params);
    });

    public final LiveData<Resource<FxzActivityDetail>> detailLiveData = Transformations.switchMap(detailParams, (params) -> {
        if (params == null) {
            params = new HashMap<>();
        }
        return repository.getActivityDetail(params);
    });

    public LiveData<Resource<FxzActivityDetail>> getDetailLiveData() {
        return detailLiveData;
    }

    public FxzActivityDetail getActivityDetail() {
        return activityDetail;
    }

    /**
     * activityId is put in without a check, so an unset id travels as a null value, which HashMap
     * allows.
     */
    public void loadDetail(){
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        detailParams.setValue(params);
    }

    /**
     * reset() is called and the loading flag is cleared, then the request asks for whatever page
     * getPage() reports; the branchId filter is added only when it is non-empty.
     */
    public void refreshBranchList() {
        super.reset();
        setLoading(false);
        HashMap<String,String> params = ApiManager.paginationParams(String.valueOf(getPage()));
        if(!TextUtils.isEmpty(branchId)){
            params.put("branchId",branchId);
        }
        branchListParams.setValue(params);
    }

    public LiveData<Resource<FxzActivityListModel>> getBranchListLiveData() {
        return branchListLiveData;
    }

    public FxzSummaryIncome getSummaryIncome() {
        return summaryIncome;
    }

    /**
     * The map is empty, but LiveData does not compare values, so every call still emits and
     * triggers a new summary request.
     */
    public void loadSummary(){
        HashMap<String,String> params = new HashMap<>();
        summaryParams.setValue(params);
    }

    public LiveData<Resource<FxzSummaryIncome>> getSummaryLiveData() {
        return summaryLiveData;
    }

    public LiveData<Resource<FxzActivityListModel>> getListLiveData() {
        return listLiveData;
    }

    /**
     * This uses the same loading flag as loadMoreBranchList, so while one list is loading, neither
     * list can page.
     */
    public void loadMoreList() {
        if(isLoading()) return;
        setLoading(true);
        advancePage();
        HashMap<String,String> params = ApiManager.paginationParams(String.valueOf(getPage()));
        if(!TextUtils.isEmpty(sort)){
            params.put("sort",sort);
        }
        listParams.setValue(params);
    }

    public void loadMoreBranchList() {
        if(isLoading()) return;
        setLoading(true);
        advancePage();
        HashMap<String,String> params = ApiManager.paginationParams(String.valueOf(getPage()));
        if(!TextUtils.isEmpty(branchId)){
            params.put("branchId",branchId);
        }
        branchListParams.setValue(params);
    }

    /**
     * sort and branchId are each added only when non-empty; the page number is read from getPage()
     * right after reset().
     */
    public void refreshList() {
        super.reset();
        setLoading(false);
        HashMap<String,String> params = ApiManager.paginationParams(String.valueOf(getPage()));
        if(!TextUtils.isEmpty(sort)){
            params.put("sort",sort);
        }
        if(!TextUtils.isEmpty(branchId)){
            params.put("branchId",branchId);
        }
        listParams.setValue(params);
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSummaryIncome(FxzSummaryIncome summaryIncome) {
        this.summaryIncome = summaryIncome;
    }

    public void setActivityDetail(FxzActivityDetail activityDetail) {
        this.activityDetail = activityDetail;
    }
}
