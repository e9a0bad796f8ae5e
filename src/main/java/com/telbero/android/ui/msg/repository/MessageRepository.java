/*
 * Makes the message-centre network calls through ApiManager.get2 and turns each callback into a
 * LiveData stream. Each method creates a fresh MediatorLiveData, posts a loading state at once,
 * then posts success or error when the envelope arrives. Callers should therefore observe the
 * returned object rather than expect a value on return. Results carry the original request params
 * as extras, so observers can tell which request produced them.
 */
package com.telbero.android.ui.msg.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.msg.MessageItem;
import com.telbero.android.ui.msg.MessageModel;

import java.util.HashMap;

public class MessageRepository {

    public static MessageRepository instance;

    /**
     * Lazily builds the single shared repository; the second null check inside the class lock
     * stops two threads that both saw null from creating two instances.
     */
    public static MessageRepository getInstance() {
        if (instance == null) {
            synchronized (MessageRepository.class) {
                if (instance == null) {
                    instance = new MessageRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 消息列表
     */
    public LiveData<Resource<MessageModel>> getNoticeList(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<MessageModel>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<MessageModel>loading(null));
        // The user notice list is the default; only inner_type exactly "1" switches to the system
        // notice list, so a missing or other value such as "0" stays on the user list. params must
        // be non-null because it is read here.
        String path = "v4/open/notification/usernoticelist";
        if ("1".equals(params.get("inner_type"))) {
            path = "v4/open/notification/systemnoticelist";
        }
        ApiManager.get2(path, params, new ApiResultListener<MessageModel>() {
            @Override
            public void onResult(Envelope<MessageModel> result) {
                // A response counts as success only when the envelope reports success and carries
                // data; a successful envelope with null data is posted as an error with the same
                // code and message.
                if (result.success() && null != result.data) {
                    liveData.postValue(Resource.success(result.code, result.message, result.data,params));
                } else {
                    liveData.postValue(Resource.<MessageModel>errorWithExtras(result.code, result.message, result.data,params));
                }
            }
        }, MessageModel.class);
        return liveData;
    }

    /**
     * 读某条消息
     */
    public LiveData<Resource<String>> readNotification(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<String>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<String>loading(null));
        // Follows the same loading-then-result pattern as the list call, with the read endpoint's
        // answer mapped as a plain String.
        ApiManager.get2("v4/open/notification/readnotification", params, new ApiResultListener<String>() {
            @Override
            public void onResult(Envelope<String> result) {
                if (result.success() && null != result.data) {
                    liveData.postValue(Resource.success(result.code, result.message, result.data,params));
                } else {
                    liveData.postValue(Resource.<String>errorWithExtras(result.code, result.message, result.data,params));
                }
            }
        }, String.class);
        return liveData;
    }

    /**
     * 消息详情
     */
    public LiveData<Resource<MessageItem>> getNotificationInfo(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<MessageItem>> liveData = new MediatorLiveData<>();
        liveData.postValue(Resource.<MessageItem>loading(null));
        ApiManager.get2("v4/open/notification/notificationinfo", params, new ApiResultListener<MessageItem>() {
            @Override
            public void onResult(Envelope<MessageItem> result) {
                if (result.success() && null != result.data) {
                    liveData.postValue(Resource.success(result.code, result.message, result.data,params));
                } else {
                    liveData.postValue(Resource.<MessageItem>errorWithExtras(result.code, result.message, result.data,params));
                }
            }
        }, MessageItem.class);
        return liveData;
    }


}
