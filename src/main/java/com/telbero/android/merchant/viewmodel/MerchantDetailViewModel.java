/*
 * Holds one merchant's detail screen state and the requests behind it. Each load method returns at
 * once unless merchantId is set. Otherwise it writes a parameter map into detailParams,
 * couponParams or commentParams. Writing the map makes the matching switchMap LiveData call the
 * merchant or comment repository. The plain fields hold results the screen stores back through
 * setters, so they survive with the ViewModel.
 */
package com.telbero.android.merchant.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.Resource;
import com.telbero.android.fxz.model.FxzActivityItem;
import com.telbero.android.merchant.model.MerchantDetail;
import com.telbero.android.merchant.model.OneDoallerCouponItem;
import com.telbero.android.merchant.repository.MerchantRepository;
import com.telbero.android.ui.commend.repository.CommendRepository;
import com.telbero.android.ui.comment.model.CommentItem;
import com.telbero.android.ui.comment.model.CommentModel;

import java.util.ArrayList;
import java.util.HashMap;

public class MerchantDetailViewModel extends AndroidViewModel {

    /**
     * Three independent triggers; each one feeds exactly one switchMap result below.
     */
    public MutableLiveData<HashMap<String, String>> detailParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> couponParams = new MutableLiveData<>();

    public MutableLiveData<HashMap<String, String>> commentParams = new MutableLiveData<>();

    /**
     * Required by every load method; a null or empty value turns them into no-ops.
     */
    public String merchantId;
    /**
     * These holders are only read and written through the getters and setters. Nothing in this
     * class copies LiveData results into them.
     */
    public OneDoallerCouponItem coupon;
    public ArrayList<FxzActivityItem> activities;
    public MerchantDetail merchant;
    public ArrayList<CommentItem> comments;
    public int commentTotal;

    public MerchantRepository repository = MerchantRepository.getInstance();
    public CommendRepository commendRepository = CommendRepository.getInstance();
    /**
     * A null trigger value becomes an empty map before getBranchDetail is called.
     */
    public LiveData<Resource<MerchantDetail>> detailList = Transformations.switchMap(detailParams, new Function<HashMap<String, String>, LiveData<Resource<MerchantDetail>>>() {
        @Override
        public LiveData<Resource<MerchantDetail>> apply(HashMap<String, String> input) {
            if (input == null) {
                input = new HashMap<>();
            }
            return repository.getBranchDetail(input);
        }
    });

    /**
     * Coupon parameters go to getActivityList, and its result is exposed as couponList.
     */
    public LiveData<Resource<OneDoallerCouponItem>> couponList = Transformations.switchMap(couponParams, new Function<HashMap<String, String>, LiveData<Resource<OneDoallerCouponItem>>>() {
        @Override
        public LiveData<Resource<OneDoallerCouponItem>> apply(HashMap<String, String> input) {
            if (input == null) {
                input = new HashMap<>();
            }
            return repository.getActivityList(input);
        }
    });


    /**
     * Comments come from the comment repository rather than the merchant one; a null trigger still
     * makes a request with no parameters.
     */
    public LiveData<Resource<CommentModel>> commentList = Transformations.switchMap(commentParams, new Function<HashMap<String, String>, LiveData<Resource<CommentModel>>>() {
        @Override
        public LiveData<Resource<CommentModel>> apply(HashMap<String, String> input) {
            if (input == null) {
                input = new HashMap<>();
            }

            return commendRepository.loadCommentList(input);
        }
    });

    public MerchantDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadDetail() {
        if (TextUtils.isEmpty(merchantId)) return;
        // The detail request carries page 1 with size 20 alongside the merchant id.
        HashMap<String, String> params = ApiManager.buildPaginationParams("1", "20");
        params.put("id", merchantId);
        detailParams.setValue(params);
    }

    public String getMerchantId() {
        return merchantId;
    }

    public ArrayList<CommentItem> getComments() {
        return comments;
    }

    public void loadComments() {
        if (TextUtils.isEmpty(merchantId)) return;
        // Only the first five comments are requested, keyed by branchId rather than id.
        HashMap<String, String> params = ApiManager.buildPaginationParams("1", "5");
        params.put("branchId", merchantId);
        commentParams.setValue(params);
    }

    public MerchantDetail getMerchant() {
        return merchant;
    }

    public LiveData<Resource<MerchantDetail>> getDetailList() {
        return detailList;
    }

    public ArrayList<FxzActivityItem> getActivities() {
        return activities;
    }

    public LiveData<Resource<OneDoallerCouponItem>> getCouponList() {
        return couponList;
    }

    public OneDoallerCouponItem getCoupon() {
        return coupon;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    /**
     * Coupons use the same page 1, size 5 and branchId key as the comment request.
     */
    public void loadCoupon() {
        if (TextUtils.isEmpty(merchantId)) return;
        HashMap<String, String> params = ApiManager.buildPaginationParams("1", "5");
        params.put("branchId", merchantId);
        couponParams.setValue(params);
    }

    public void setCoupon(OneDoallerCouponItem coupon) {
        this.coupon = coupon;
    }

    public LiveData<Resource<CommentModel>> getCommentList() {
        return commentList;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setActivities(ArrayList<FxzActivityItem> activities) {
        this.activities = activities;
    }

    public void setMerchant(MerchantDetail merchant) {
        this.merchant = merchant;
    }

    public void setComments(ArrayList<CommentItem> comments) {
        this.comments = comments;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }
}
