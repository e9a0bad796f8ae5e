/*
 * Holds the checkout and payment state shared by the payment screens and turns each request into a
 * repository call. Callers first fill in fields such as orderType, couponOrderId or tradeNo
 * through the setters. A request method then builds a parameter map from those fields and sets it
 * on a trigger MutableLiveData. A switchMap on each trigger passes the map to CashierRepository,
 * choosing the endpoint by whether orderType is "3". Results are exposed as LiveData of Resource,
 * and the views cache decoded results back here through setPrePayment and setPaymentResult.
 */
package com.telbero.android.ticket.payment.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.Resource;
import com.telbero.android.ticket.payment.model.Payment;
import com.telbero.android.ticket.payment.model.PaymentResult;
import com.telbero.android.ticket.payment.model.PrePayment;
import com.telbero.android.ticket.payment.repository.CashierRepository;

import java.util.HashMap;

public class CashierViewModel extends AndroidViewModel {

    /**
     * Trigger streams, one per request kind; each new map emitted here makes the matching
     * switchMap below issue a repository call.
     */
    public MutableLiveData<HashMap<String, String>> prePaymentRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> paymentRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> orderPaymentRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> paymentResultRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> couponOrderRequest = new MutableLiveData<>();

    /**
     * Shared repository singleton that every switchMap calls.
     */
    public CashierRepository repository = CashierRepository.getInstance();

    public PrePayment prePayment;
    public PaymentResult paymentResult;

    public String activityId;
    public String couponOrderId;
    public String branchId;
    public String paymentChannelId;
    public String tradeNo;
    public String paymentId;
    public long refreshTime;

    /**
     * The only branch selector in this class: "3" picks the alternate repository endpoints and
     * adds extra keys to the request maps.
     */
    public String orderType;

    public CashierViewModel(@NonNull Application application) {
        super(application);
    }
    
    public LiveData<Resource<PrePayment>> getPrePaymentLiveData() {
        return prePaymentLiveData;
    }
    
    /**
     * switchMap runs apply when the trigger emits while the result has an active observer, and
     * drops the previous repository LiveData for the new one. orderType is read at that moment, so
     * setOrderType must come before the request.
     */
    public final LiveData<Resource<PrePayment>> prePaymentLiveData = Transformations.switchMap(prePaymentRequest,
            new Function<HashMap<String, String>, LiveData<Resource<PrePayment>>>() {
                @Override
                public LiveData<Resource<PrePayment>> apply(HashMap<String, String> input) {
                    // A null trigger value is replaced with an empty map, so the repository never
                    // receives null.
                    if (input == null)
                        input = new HashMap<>();


                    if ("3".equals(orderType)) {
                        return repository.beforeCreateFxOrder(input);
                    } else {
                        return repository.beforeCreateCouponOrder(input);
                    }
                }
            });
    
    public LiveData<Resource<Payment>> getPaymentLiveData() {
        return paymentLiveData;
    }
    
    public final LiveData<Resource<Payment>> paymentLiveData = Transformations.switchMap(paymentRequest,
            new Function<HashMap<String, String>, LiveData<Resource<Payment>>>() {
                @Override
                public LiveData<Resource<Payment>> apply(HashMap<String, String> input) {
                    if (input == null)
                        input = new HashMap<>();

                    if ("3".equals(orderType)) {
                        return repository.createFxOrder(input);
                    } else {
                        return repository.applyCouponPayment(input);
                    }
                }
            });
    
    public LiveData<Resource<Payment>> getOrderPaymentLiveData() {
        return orderPaymentLiveData;
    }
    
    /**
     * Always calls payFxOrder, whatever orderType is.
     */
    public final LiveData<Resource<Payment>> orderPaymentLiveData = Transformations.switchMap(orderPaymentRequest,
            new Function<HashMap<String, String>, LiveData<Resource<Payment>>>() {
                @Override
                public LiveData<Resource<Payment>> apply(HashMap<String, String> input) {
                    if (input == null)
                        input = new HashMap<>();

                    return repository.payFxOrder(input);
                }
            });
    
    
    public LiveData<Resource<PaymentResult>> getPaymentResultLiveData() {
        return paymentResultLiveData;
    }
    
    /**
     * Type "3" results come from getFxPaymentResult; every other type, including a null type,
     * comes from getCouponPaymentResult.
     */
    public final LiveData<Resource<PaymentResult>> paymentResultLiveData = Transformations.switchMap(paymentResultRequest,
            new Function<HashMap<String, String>, LiveData<Resource<PaymentResult>>>() {
                @Override
                public LiveData<Resource<PaymentResult>> apply(HashMap<String, String> input) {
                    if (input == null)
                        input = new HashMap<>();

                    if ("3".equals(orderType)) {
                        return repository.getFxPaymentResult(input);
                    } else {
                        return repository.getCouponPaymentResult(input);
                    }
                }
            });
    
    
    public LiveData<Resource<String>> getCouponOrderLiveData() {
        return couponOrderLiveData;
    }
    
    public final LiveData<Resource<String>> couponOrderLiveData = Transformations.switchMap(couponOrderRequest,
            new Function<HashMap<String, String>, LiveData<Resource<String>>>() {
                @Override
                public LiveData<Resource<String>> apply(HashMap<String, String> input) {
                    if (input == null)
                        input = new HashMap<>();

                    // The only request that yields a plain String resource.
                    return repository.cancelCouponOrder(input);
                }
            });

    /**
     * activityId is sent as coupActivityId, and type "3" also sends it as activityId. Fields not
     * yet set are put in the map as null values. setValue must be called on the main thread.
     */
    public void requestPrePayment() {
        HashMap<String, String> map = new HashMap<>();
        map.put("coupActivityId", activityId);
        map.put("branchId", branchId);
        if ("3".equals(orderType)) {
            map.put("activityId", activityId);
        }
        prePaymentRequest.setValue(map);
    }

    public void requestPayment() {
        HashMap<String, String> map = new HashMap<>();
        map.put("coupActivityId", activityId);
        map.put("branchId", branchId);
        map.put("paymentChannelId", paymentChannelId);
        // A nonzero order id from the earlier pre-payment seeds couponOrderId. An explicit
        // couponOrderId then overrides it: prePayment id 55 with an empty field sends "55", but
        // field "70" sends "70".
        if (prePayment != null && prePayment.getOrderId() != 0) {
            map.put("couponOrderId", String.valueOf(prePayment.getOrderId()));
        }
        if (!TextUtils.isEmpty(couponOrderId)) {
            map.put("couponOrderId", couponOrderId);
        }

        // Type "3" repeats the ids under the keys that path uses. When an order id is already
        // known, it pays that existing order through requestOrderPayment, and paymentRequest is
        // not triggered.
        if ("3".equals(orderType)) {
            map.put("activityId", activityId);
            map.put("payChannelId", paymentChannelId);

            if (!TextUtils.isEmpty(couponOrderId)) {
                requestOrderPayment();
                return;
            }
        }
        paymentRequest.setValue(map);
    }

    /**
     * Sends only the existing order id and the channel; no activity or branch data is included.
     */
    public void requestOrderPayment() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", couponOrderId);
        map.put("payChannelId", paymentChannelId);
        orderPaymentRequest.setValue(map);
    }


    /**
     * Always sends couponOrderId and tradeNo. Type "3" adds the same order id under orderId, plus
     * paymentId, which matches the fields PaymentResultActivity checks before calling this.
     */
    public void requestPaymentResult() {
        HashMap<String, String> map = new HashMap<>();
        map.put("couponOrderId", couponOrderId);
        map.put("tradeNo", tradeNo);

        if ("3".equals(orderType)) {
            map.put("orderId", couponOrderId);
            map.put("paymentId", paymentId);
        }
        paymentResultRequest.setValue(map);
    }

    /**
     * Sends only couponOrderId, so setCouponOrderId must be called first.
     */
    public void requestCouponOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("couponOrderId", couponOrderId);
        couponOrderRequest.setValue(map);
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCouponOrderId(String couponOrderId) {
        this.couponOrderId = couponOrderId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setPaymentChannelId(String paymentChannelId) {
        this.paymentChannelId = paymentChannelId;
    }

    public void setPrePayment(PrePayment prePayment) {
        this.prePayment = prePayment;
    }

    public PrePayment getPrePayment() {
        return prePayment;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public String getPaymentChannelId() {
        return paymentChannelId;
    }

    public void setPaymentResult(PaymentResult paymentResult) {
        this.paymentResult = paymentResult;
    }

    public PaymentResult getPaymentResult() {
        return paymentResult;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }
    
    public void onTimeChanged(long time) {
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getCouponOrderId() {
        return couponOrderId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentId() {
        return paymentId;
    }
}
