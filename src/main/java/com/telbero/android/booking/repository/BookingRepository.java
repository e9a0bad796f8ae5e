/*
 * Fetches and submits booking data, with one method per server path. Each call creates a
 * MediatorLiveData and posts a loading state. It then asks ApiManager.get2 to request its path
 * with the caller's params and the class to parse the data into, and posts a success or error
 * Resource from the callback. Callers get the LiveData back at once and must observe it to see the
 * outcome. The class is used through one shared instance from getInstance and keeps no request
 * state, so calls are independent and may overlap.
 */
package com.telbero.android.booking.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.booking.model.BookingAvailableDate;
import com.telbero.android.booking.model.BookingDetail;
import com.telbero.android.booking.model.CancelReasonDate;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.model.Envelope;

import java.util.HashMap;

public class BookingRepository {

    public static BookingRepository instance;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static BookingRepository getInstance() {
        if (instance == null) {
            synchronized (BookingRepository.class) {
                if (instance == null) {
                    instance = new BookingRepository();
                }
            }
        }

        return instance;
    }

    /**
     * 获取可预约日期列表。
     *
     * @param params 参数
     */
    public LiveData<Resource<BookingAvailableDate>> getAvailableBookingDates(final HashMap<String, String> params) {
        // postValue hands the value to the main thread later, so if the result is posted before
        // that happens, observers see only the result and never the loading state.
        final MediatorLiveData<Resource<BookingAvailableDate>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<BookingAvailableDate>loading(null));

        // The same params map is passed to the request and, from the callback, into the Resource,
        // so a caller that changes the map while the call is pending may see those changes come
        // back with the result.
        ApiManager.get2("v4/open/booking/availablebookingdates", params, new ApiResultListener<BookingAvailableDate>() {
            @Override
            public void onResult(Envelope<BookingAvailableDate> envelope) {
                // Both branches pass envelope.code, message, data and params on; only success also
                // passes businessResult, so observers must not expect it on errors.
                if (envelope.isSuccess()) {
                    liveData.postValue(Resource.successWithResult(envelope.code, envelope.message, envelope.data, params, envelope.businessResult));
                } else {
                    liveData.postValue(Resource.<BookingAvailableDate>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, BookingAvailableDate.class);

        // Returned before the request finishes; its first value is the loading state.
        return liveData;
    }

    /**
     * 提交预约
     *
     * @param params 参数
     */
    public LiveData<Resource<String>> applyBooking(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<String>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<String>loading(null));

        // Asks for the reply data as String.class, like the other submit calls, rather than as a
        // model type.
        ApiManager.get2("v4/open/booking/applybooking", params, new ApiResultListener<String>() {
            @Override
            public void onResult(Envelope<String> envelope) {
                if (envelope.isSuccess()) {
                    liveData.postValue(Resource.successWithResult(envelope.code, envelope.message, envelope.data, params, envelope.businessResult));
                } else {
                    liveData.postValue(Resource.<String>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, String.class);

        return liveData;
    }

    /**
     * 获取取消原因列表
     *
     * @param params 参数
     */
    public LiveData<Resource<CancelReasonDate>> getCancelReasonList(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<CancelReasonDate>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<CancelReasonDate>loading(null));

        // Parses the reply into CancelReasonDate, whose list observers can read once the success
        // state arrives.
        ApiManager.get2("v4/open/booking/cancelreasonlist", params, new ApiResultListener<CancelReasonDate>() {
            @Override
            public void onResult(Envelope<CancelReasonDate> envelope) {
                if (envelope.isSuccess()) {
                    liveData.postValue(Resource.successWithResult(envelope.code, envelope.message, envelope.data, params, envelope.businessResult));
                } else {
                    liveData.postValue(Resource.<CancelReasonDate>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, CancelReasonDate.class);

        return liveData;
    }

    /**
     * 提交取消预约原因
     *
     * @param params 参数
     */
    public LiveData<Resource<String>> saveCancelReason(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<String>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<String>loading(null));

        // Same flow as applyBooking, sent to the cancel reason save path; params carry whatever
        // fields the caller puts in, since nothing is checked here.
        ApiManager.get2("v4/open/booking/cancelreasonsave", params, new ApiResultListener<String>() {
            @Override
            public void onResult(Envelope<String> envelope) {
                if (envelope.isSuccess()) {
                    liveData.postValue(Resource.successWithResult(envelope.code, envelope.message, envelope.data, params, envelope.businessResult));
                } else {
                    liveData.postValue(Resource.<String>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, String.class);

        return liveData;
    }

    /**
     * 取消预约
     *
     * @param params 参数
     */
    public LiveData<Resource<String>> cancelBooking(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<String>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<String>loading(null));

        // Same flow again for cancelling; each call makes a new LiveData, so observing an older
        // one will not show this result.
        ApiManager.get2("v4/open/booking/cancelbooking", params, new ApiResultListener<String>() {
            @Override
            public void onResult(Envelope<String> envelope) {
                if (envelope.isSuccess()) {
                    liveData.postValue(Resource.successWithResult(envelope.code, envelope.message, envelope.data, params, envelope.businessResult));
                } else {
                    liveData.postValue(Resource.<String>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, String.class);

        return liveData;
    }

    /**
     * 获取预约详情
     *
     * @param params 参数
     */
    public LiveData<Resource<BookingDetail>> getBookingDetail(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<BookingDetail>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<BookingDetail>loading(null));

        // Parses the reply into BookingDetail, whose canCancel and canRebooking flags arrive with
        // it.
        ApiManager.get2("v4/open/booking/bookingdetail", params, new ApiResultListener<BookingDetail>() {
            @Override
            public void onResult(Envelope<BookingDetail> envelope) {
                if (envelope.isSuccess()) {
                    liveData.postValue(Resource.successWithResult(envelope.code, envelope.message, envelope.data, params, envelope.businessResult));
                } else {
                    liveData.postValue(Resource.<BookingDetail>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, BookingDetail.class);

        return liveData;
    }
}
