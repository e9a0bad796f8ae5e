/*
 * Collects analytics events into a local SQLite queue. Each logEvent stamps the JSON with user,
 * carrier, network and timestamp fields and stores it through InternalAPISql. It then deletes rows
 * whose upload_tag has reached 10 and checks whether enough fresh rows have piled up.
 * setApplication must run before the first getInstance, because the constructor reads the static
 * application to open the store and set up the HTTP client.
 */
package com.telbero.android.internal.api;

import android.app.Application;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telbero.android.internal.db.InternalAPISql;
import com.telbero.android.internal.tools.PhoneUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *  内部调用的统计SDK
 */

public class InternalAPI {
    private static InternalAPI instance;
    private static Application application;
    private InternalAPISql sql;
    private List<String> pendingKeys = new ArrayList<>();

    private AsyncHttpClient httpClient;

    private InternalAPI() {
        if (application == null) {
            // Thrown when setApplication has not run yet, since every step below needs the
            // application.
            throw new NullPointerException("请确认在Application中调用了 install(Application) 方法");
        }
        sql = InternalAPISql.getInstance(application);
        // Every request from this client carries the app version, a fixed platform header and a
        // JSON Accept header. Its cookies are kept across launches by PersistentCookieStore.
        httpClient = new AsyncHttpClient();
        httpClient.addHeader("version", PhoneUtils.getVersionName(application));
        httpClient.addHeader("platform", "2");
        httpClient.addHeader("Accept", "application/json");
        httpClient.setCookieStore(new PersistentCookieStore(application));
    }

    public static synchronized InternalAPI getInstance() {
        if (instance == null) {
            instance = new InternalAPI();
        }
        return instance;
    }

    public static void setApplication(Application application) {
        InternalAPI.application = application;
    }

    public synchronized void logEvent(String eventType, JSONObject jsonObject, String userKey,String pageType,String pageLocation,String trackerKey) {
        // Writes the common fields into the caller's own JSONObject, which must be non-null,
        // before it is serialised and stored.
        addCommonFields(jsonObject, userKey);
        String data = jsonObject.toString();
        sql.insertLog(data);
        // Pruning runs on every logged event, so a row whose upload_tag has reached 10 is removed
        // by the next logEvent call.
        sql.deleteOldUploaded();
        boolean shouldUpload = sql.shouldUpload();

    }


    private void addCommonFields(JSONObject jsonObject, String uid) {
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("carrier", PhoneUtils.getCarrier(application));
            jsonObject.put("network", PhoneUtils.getNetworkType(application));
            jsonObject.put("timestamp", PhoneUtils.getTimestamp());
        } catch (JSONException tr) {
            ThrowableExtension.printStackTrace(tr);
        }
    }


}
