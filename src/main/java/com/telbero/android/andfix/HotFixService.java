/*
 * Service that, on its first creation in the process, asks the server for hot-fix info, downloads
 * the patch it names, registers the file with the application and then stops itself. getHotfixInfo
 * sends the request, and handleResponse either passes the URL to downloadHotFixPatch or stops. The
 * download callback calls addPatch when the path is non-empty and stops the service either way.
 * Every branch ends in stopSelf, so one round runs per process.
 */
package com.telbero.android.andfix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.AiQGApplication;
import com.telbero.android.api.RequestManager;
import com.telbero.android.base.LogUtils;
import com.telbero.android.model.AndfixResponse;
import com.telbero.android.model.HotFixModel;

public class HotFixService extends Service {

    /**
     * Static, so it outlives service instances within the process; nothing here clears it, so
     * later onCreate calls skip the request.
     */
    public static boolean isCreate = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Meant to be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        // 仅在首次创建时获取hotfix信息
        if(!isCreate){
            isCreate = true;
            LogUtils.debug("创建hotfix服务");
            getHotfixInfo();
        }
        super.onCreate();
    }

    private void downloadHotFixPatch(String patchUrl) {

        new DownLoadTask(patchUrl, new DownLoadUtils.OnDownloadFinishListener() {
            @Override
            public void onDownloadFinished(final String patchPath) {
                // Null or empty means the download failed or was cancelled; the patch is skipped
                // but the service still stops.
                if(!TextUtils.isEmpty(patchPath)){
                    AiQGApplication.getInstance().addPatch(patchPath);
                }
                LogUtils.debug("结束hotfix服务");
                stopSelf();
            }
        }).execute();
    }

    private void getHotfixInfo() {


        HotFixServiceRequest hotFixServiceRequest = new HotFixServiceRequest(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The listener is raw, so the response arrives as Object and is cast back to the
                // String a string request produces.
                handleResponse((String) response);
            }

            public void handleResponse(final String response) {
                // The TypeToken keeps the generic argument, so Gson builds data as a HotFixModel.
                AndfixResponse<HotFixModel> andfixResponse = new Gson().fromJson(response, new TypeToken<AndfixResponse<HotFixModel>>() {
                }.getType());
                LogUtils.debug(String.valueOf(andfixResponse));

                // Continues only when parsing produced an object, the server flagged success and
                // data is present; anything else ends the service.
                if (andfixResponse != null && andfixResponse.isSuccess() && andfixResponse.data != null) {
                    HotFixModel hotFixModel = andfixResponse.data;
                    downloadHotFixPatch(hotFixModel.getUrl());
                } else {
                    LogUtils.error("结束hotfix服务");
                    stopSelf();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or server errors end the service without retrying.
                LogUtils.error("结束hotfix服务");
                stopSelf();
            }
        });
        // Enqueued on the shared queue; the callbacks run later, after onCreate has returned.
        RequestManager.getInstance().addRequest(hotFixServiceRequest);
    }
}
