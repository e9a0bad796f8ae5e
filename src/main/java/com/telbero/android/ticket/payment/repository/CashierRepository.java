/*
 * Exposes eight payment calls for two order kinds, fx orders and coupon orders, as LiveData
 * streams of Resource values. Every method follows the same path: it creates a new
 * MediatorLiveData, posts a loading state, and sends the request through ApiManager, either as a
 * form post or through get2. The listener then posts one final success or error Resource built
 * from the returned Envelope. Calls share no state beyond the lazily created singleton, and each
 * call returns its own LiveData.
 */
package com.telbero.android.ticket.payment.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.model.Envelope;
import com.telbero.android.ticket.payment.model.Payment;
import com.telbero.android.ticket.payment.model.PaymentResult;
import com.telbero.android.ticket.payment.model.PrePayment;

import java.util.HashMap;

public class CashierRepository {

    /**
     * Stays null until the first getInstance call assigns it.
     */
    public static CashierRepository instance;

    public CashierRepository() {
    }

    /**
     * Returns the shared repository, creating it on first use.
     */
    public static CashierRepository getInstance() {
        if (null == instance) {
            synchronized (CashierRepository.class) {
                // This second check runs inside the class lock, so two threads that both saw null
                // at the outer check cannot each create an instance.
                if (null == instance) {
                    instance = new CashierRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the params as a form post to the coupon-order cancel endpoint; the success payload is
     * a plain String.
     */
    public LiveData<Resource<String>> cancelCouponOrder(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<String>> liveData = new MediatorLiveData<>();
        // postValue delivers on the main thread, and only the latest pending value is dispatched.
        // If the response posts before the main thread runs, observers may never see this loading
        // state.
        liveData.postValue(Resource.<String>loading(null));
        ApiManager.postForm("v4/open/couponorder/cancel", params, new ApiResultListener<String>() {
            @Override
            public void onResult(Envelope<String> result) {
                // On success, the Resource carries code, message, data, the original params and
                // the envelope's businessResult. On failure it carries the same fields except
                // businessResult, so observers can only read that field on the success branch.
                if (result.isSuccess()) {
                    liveData.postValue(Resource.successWithResult(result.code, result.message, result.data, params, result.businessResult));
                } else {
                    liveData.postValue(Resource.<String>errorWithExtras(result.code, result.message, result.data, params));
                }
            }
        }, String.class);
        return liveData;
    }

    /**
     * Creates an fx order by form post and yields a Payment.
     */
    public LiveData<Resource<Payment>> createFxOrder(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<Payment>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<Payment>loading(null));
        ApiManager.postForm("v4/open/fxorder/createorder", params, new ApiResultListener<Payment>() {
            @Override
            public void onResult(Envelope<Payment> result) {
                if (result.isSuccess()) {
                    liveData.postValue(Resource.successWithResult(result.code, result.message, result.data, params, result.businessResult));
                } else {
                    liveData.postValue(Resource.<Payment>errorWithExtras(result.code, result.message, result.data, params));
                }
            }
        }, Payment.class);
        return liveData;
    }

    /**
     * Unlike the create and pay calls, this one uses get2 rather than postForm. It returns the
     * PrePayment data for an fx order before the order is created.
     */
    public LiveData<Resource<PrePayment>> beforeCreateFxOrder(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<PrePayment>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<PrePayment>loading(null));
        ApiManager.get2("v4/open/fxorder/beforecreate", params, new ApiResultListener<PrePayment>() {
            @Override
            public void onResult(Envelope<PrePayment> result) {
                if (result.isSuccess()) {
                    liveData.postValue(Resource.successWithResult(result.code, result.message, result.data, params, result.businessResult));
                } else {
                    liveData.postValue(Resource.<PrePayment>errorWithExtras(result.code, result.message, result.data, params));
                }
            }
        }, PrePayment.class);
        return liveData;
    }

    /**
     * The coupon counterpart of beforeCreateFxOrder: it uses the same get2 transport and
     * PrePayment type, but a couponorder path.
     */
    public LiveData<Resource<PrePayment>> beforeCreateCouponOrder(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<PrePayment>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<PrePayment>loading(null));
        ApiManager.get2("v4/open/couponorder/beforecreate", params, new ApiResultListener<PrePayment>() {
            @Override
            public void onResult(Envelope<PrePayment> result) {
                if (result.isSuccess()) {
                    liveData.postValue(Resource.successWithResult(result.code, result.message, result.data, params, result.businessResult));
                } else {
                    liveData.postValue(Resource.<PrePayment>errorWithExtras(result.code, result.message, result.data, params));
                }
            }
        }, PrePayment.class);
        return liveData;
    }

    /**
     * Pays an fx order by form post and yields a Payment. Nothing in the code ties this call to an
     * earlier createFxOrder result, so the caller must supply the identifying params.
     */
    public LiveData<Resource<Payment>> payFxOrder(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<Payment>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<Payment>loading(null));
        ApiManager.postForm("v4/open/fxorder/payorder", params, new ApiResultListener<Payment>() {
            @Override
            public void onResult(Envelope<Payment> result) {
                if (result.isSuccess()) {
                    liveData.postValue(Resource.successWithResult(result.code, result.message, result.data, params, result.businessResult));
                } else {
                    liveData.postValue(Resource.<Payment>errorWithExtras(result.code, result.message, result.data, params));
                }
            }
        }, Payment.class);
        return liveData;
    }

    /**
     * Queries the fx payment outcome by form post and yields a PaymentResult. Each call makes a
     * single request with no polling or retry; repeated checks need repeated calls, and each call
     * returns a new LiveData.
     */
    public LiveData<Resource<PaymentResult>> getFxPaymentResult(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<PaymentResult>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<PaymentResult>loading(null));
        ApiManager.postForm("v4/open/fxorder/payresult", params, new ApiResultListener<PaymentResult>() {
            @Override
            public void onResult(Envelope<PaymentResult> result) {
                if (result.isSuccess()) {
                    liveData.postValue(Resource.successWithResult(result.code, result.message, result.data, params, result.businessResult));
                } else {
                    liveData.postValue(Resource.<PaymentResult>errorWithExtras(result.code, result.message, result.data, params));
                }
            }
        }, PaymentResult.class);
        return liveData;
    }

    /**
     * The coupon counterpart of getFxPaymentResult. Note that its path segment is paymentresult
     * rather than payresult.
     */
    public LiveData<Resource<PaymentResult>> getCouponPaymentResult(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<PaymentResult>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<PaymentResult>loading(null));
        ApiManager.postForm("v4/open/couponorder/paymentresult", params, new ApiResultListener<PaymentResult>() {
            @Override
            public void onResult(Envelope<PaymentResult> result) {
                if (result.isSuccess()) {
                    liveData.postValue(Resource.successWithResult(result.code, result.message, result.data, params, result.businessResult));
                } else {
                    liveData.postValue(Resource.<PaymentResult>errorWithExtras(result.code, result.message, result.data, params));
                }
            }
        }, PaymentResult.class);
        return liveData;
    }

    /**
     * Applies a coupon payment by form post and yields a Payment. Like every other method here, it
     * passes the caller's params map to the request and also attaches that same map to the posted
     * Resource, so changing the map after the call affects both.
     */
    public LiveData<Resource<Payment>> applyCouponPayment(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<Payment>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<Payment>loading(null));
        ApiManager.postForm("v4/open/couponorder/paymentapply", params, new ApiResultListener<Payment>() {
            @Override
            public void onResult(Envelope<Payment> result) {
                if (result.isSuccess()) {
                    liveData.postValue(Resource.successWithResult(result.code, result.message, result.data, params, result.businessResult));
                } else {
                    liveData.postValue(Resource.<Payment>errorWithExtras(result.code, result.message, result.data, params));
                }
            }
        }, Payment.class);
        return liveData;
    }
}
