/*
 * Loads a page of product comments from the server and hands it to callers as LiveData wrapping a
 * Resource. A caller gets the shared instance, calls loadCommentList with query parameters, and
 * observes the returned LiveData. That LiveData first holds a loading state, then one success or
 * error state posted from the API callback.
 */
package com.telbero.android.ui.commend.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telbero.android.api.RequestManager;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.Resource;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.comment.model.CommentModel;

import java.util.HashMap;

/**
 * 商品评论数据仓库
 */

public class CommendRepository {
    public static CommendRepository instance;

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static CommendRepository getInstance() {
        if (instance == null) {
            synchronized (CommendRepository.class) {
                instance = new CommendRepository();
            }
        }

        return instance;
    }

    public CommendRepository() {
        RequestManager.getInstance();
    }

    public LiveData<Resource<CommentModel>> loadCommentList(final HashMap<String, String> params) {
        final MediatorLiveData<Resource<CommentModel>> result = new MediatorLiveData<>();
        // Observers see a loading state until the API callback posts the outcome.
        result.postValue(Resource.<CommentModel>loading(null));
        ApiManager.get2("v4/open/comment/commentlist", params, new ApiResultListener<CommentModel>() {
            @Override
            public void onResult(@NonNull Envelope<CommentModel> envelope) {
                // A successful envelope with null data is reported as an error. Both branches
                // attach the request params, so an observer can tell which request (for example,
                // which page) the result belongs to.
                if (envelope.isSuccess() && envelope.data != null) {
                    result.postValue(Resource.success(envelope.code, envelope.message, envelope.data, params));
                } else {
                    result.postValue(Resource.<CommentModel>errorWithExtras(envelope.code, envelope.message, envelope.data, params));
                }
            }
        }, CommentModel.class);

        return result;
    }
}
