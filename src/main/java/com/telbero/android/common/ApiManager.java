/*
 * Sends form POSTs and GETs through HttpUtils.enqueue and turns each BaseResult into an Envelope
 * for an ApiResultListener. executeRequest first checks for an HTTP 401, then either builds a
 * status-only envelope or parses the raw JSON into status, pagination and a data field decoded
 * with Gson. flattenEnvelope copies the nested status and pagination values onto the envelope's
 * top-level fields. Both auth checks clear the logged-in user and start the one-key login screen
 * through JumpService. Listeners run on the main thread because HttpUtils posts results there, and
 * the request params are attached to each envelope.
 */
package com.telbero.android.common;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.welnelin.android.arch.http.BaseResult;
import com.welnelin.android.arch.platform.BaseApplication;
import com.welnelin.android.common.utils.TimeUtil;
import com.google.gson.Gson;
import com.telbero.android.AiQGApplication;
import com.telbero.android.common.helper.UploadHelper;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.LoginActivity;
import com.telbero.android.ui.activity.OnekeyLoginActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class ApiManager {
   public static void checkUnauthorized(BaseResult result) {
      redirectOnUnauthorized(result);
   }

   public static Envelope toEnvelope(BaseResult result) {
      return buildEnvelope(result);
   }

   /**
    * Expects a non-null envelope and mutates it in place, copying status and pagination values so
    * callers can read envelope.code or hasMore directly; when status or pagination is null those
    * fields keep their defaults.
    */
   public static <T> Envelope<T> flattenEnvelope(Envelope<T> envelope) {
      if(envelope.status != null) {
         envelope.code = envelope.status.code;
         envelope.message = envelope.status.message;
         envelope.alert = envelope.status.alert;
         envelope.serverTime = envelope.status.serverTime;
      }

      if(envelope.pagination != null) {
         envelope.hasMore = envelope.pagination.hasMore;
         envelope.lastId = envelope.pagination.lastId;
      }

      return envelope;
   }

   /**
    * Used for failed results, so no alert or data is set; the server time is the local clock in
    * seconds, e.g. 123456789 ms becomes 123456.
    */
   public static <T> Envelope<T> buildEnvelope(BaseResult<String> result) {
      Envelope envelope = new Envelope();
      envelope.status = new Envelope.Status();
      envelope.status.serverTime = System.currentTimeMillis() / 1000L;
      envelope.status.code = result.statusCode;
      envelope.status.message = result.message;
      return flattenEnvelope(envelope);
   }

   public static Envelope parseResponse(String response, Class resultClass) {
      return parseEnvelope(response, resultClass);
   }

   public static <T> void postForm(String path, Map<String, String> params, ApiResultListener<T> listener, Class<T> resultClass) {
      Request.Builder requestBuilder = new Request.Builder();
      // The path is concatenated directly onto the base URL, so one of the two must supply the
      // separating slash.
      requestBuilder.url(getBaseUrl() + path);
      FormBody.Builder formBuilder = new FormBody.Builder();
      if(params != null && !params.isEmpty()) {
         for(Map.Entry<String, String> entry : params.entrySet()) {
            // An entry the form builder throws on is logged and skipped, so the remaining pairs
            // are still sent.
            try {
               formBuilder.add(entry.getKey(), entry.getValue());
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }
      }

      requestBuilder.post(formBuilder.build());
      executeRequest(requestBuilder.build(), params, listener, resultClass);
   }

   public static void onEnvelopeReceived(Envelope envelope) {
      redirectOnAuthError(envelope);
   }

   public static <T> void executeRequest(Request request, final Map<String, String> params, final ApiResultListener<T> listener, final Class<T> resultClass) {
      HttpUtils.enqueue(request, new HttpUtils.ApiResultListener<String>() {
         @Override
         public void onResult(BaseResult<String> result) {
            try {
               // The 401 check runs before either branch, so a 401 result still reaches the
               // listener after the login screen is started.
               ApiManager.checkUnauthorized(result);
               Envelope envelope;
               // Failed requests only carry a status; otherwise the response body is parsed
               if(!result.isSuccess() && result.statusCode < 600) {
                  envelope = ApiManager.toEnvelope(result);
                  envelope.params = params;
                  if(listener != null) {
                     listener.onResult(envelope);
                  }
               } else {
                  // Successful results, and any code of 600 or more, are parsed from rawResponse;
                  // onEnvelopeReceived then checks the body's own status code for auth errors.
                  envelope = ApiManager.parseResponse(result.rawResponse, resultClass);
                  ApiManager.onEnvelopeReceived(envelope);
                  envelope.params = params;
                  if(listener != null) {
                     listener.onResult(envelope);
                  }
               }

               // Runs after the listener; timestamp is in seconds, e.g. 1700 becomes 1,700,000 ms.
               TimeUtil.syncServerTime(result.timestamp * 1000L);
            } catch (Throwable e) {
               e.printStackTrace();
            }

         }
      }, resultClass);
   }

   /**
    * Fixes the page size at 20: page "3" gives needPagination=1, pageNum=3, pageLimit=20.
    */
   public static HashMap<String, String> paginationParams(String page) {
      return buildPaginationParams(page, "20");
   }

   public static HashMap<String, String> buildPaginationParams(String page, String limit) {
      HashMap params = new HashMap();
      params.put("needPagination", "1");
      // String.valueOf turns a null page into the text "null".
      params.put("pageNum", String.valueOf(page));
      params.put("pageLimit", limit);
      return params;
   }

   /**
    * A new UploadHelper is created for each call; url, file, type and listener are passed through
    * unchanged.
    */
   public static void uploadFile(String url, File file, int type, UploadHelper.OnFileUploadedListener listener) {
      (new UploadHelper()).upload(url, file, type, listener);
   }

   // Session expired: clear the user and open the login screen unless it is already shown
   public static void redirectOnAuthError(Envelope envelope) {
      if(envelope.code == 20002 || envelope.code == 401) {
         User.clearUserInfo();
         User.logout();
         // Unlike redirectOnUnauthorized, this leaves both LoginActivity and OnekeyLoginActivity
         // alone, so either one on top suppresses a second launch.
         if(!(BaseApplication.getInstance().getTopActivity() instanceof LoginActivity)) {
            if(BaseApplication.getInstance().getTopActivity() instanceof OnekeyLoginActivity) {
               return;
            }

            Intent intent = new Intent(AiQGApplication.getInstance().getAppContext(), OnekeyLoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            JumpService.startWithLogin(intent, false, 0);
         }
      }

   }

   /**
    * Checks only the HTTP-level status before any body is parsed; only OnekeyLoginActivity on top
    * suppresses the launch.
    */
   public static void redirectOnUnauthorized(BaseResult result) {
      if(result.statusCode == 401) {
         User.clearUserInfo();
         User.logout();
         if(!(BaseApplication.getInstance().getTopActivity() instanceof OnekeyLoginActivity)) {
            Intent intent = new Intent(AiQGApplication.getInstance().getAppContext(), OnekeyLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            JumpService.startWithLogin(intent, false, 0);
         }
      }

   }

   /**
    * optString("data") returns a nested object as its JSON text, which Gson then decodes into
    * resultClass; for a null or String resultClass the text is kept as is, and a missing or empty
    * data leaves data null. A null or malformed response throws inside the try, so the status
    * becomes code -103 with the local time in seconds, while rawResponse is kept either way.
    */
   public static <T> Envelope<T> parseEnvelope(String response, Class<T> resultClass) {
      Envelope envelope = new Envelope();
      envelope.rawResponse = response;

      try {
         JSONObject root = new JSONObject(response);
         JSONObject status = root.optJSONObject("status");
         JSONObject pagination = root.optJSONObject("pagination");
         String data = root.optString("data");
         if(status != null) {
            envelope.status = new Envelope.Status();
            envelope.status.code = status.optInt("code");
            envelope.status.message = status.optString("message");
            envelope.status.alert = status.optString("alert");
            envelope.status.serverTime = status.optLong("server_time");
         }

         if(pagination != null) {
            envelope.pagination = new Envelope.Pagination();
            envelope.pagination.hasMore = pagination.optBoolean("has_more");
            envelope.pagination.lastId = pagination.optInt("last_id");
         }

         if(!TextUtils.isEmpty(data)) {
            envelope.businessResult = data;
            // For data {"id":5}, a model class gets a Gson-built object, while String.class gets
            // the text {"id":5}.
            if(resultClass != null && !String.class.isAssignableFrom(resultClass)) {
               envelope.data = (new Gson()).fromJson(data, resultClass);
            } else {
               envelope.data = data;
            }
         }
      } catch (Throwable e) {
         e.printStackTrace();
         envelope.status = new Envelope.Status();
         envelope.status.code = -103;
         envelope.status.message = "数据解析异常";
         envelope.status.serverTime = System.currentTimeMillis() / 1000L;
      }

      return flattenEnvelope(envelope);
   }

   public static String getBaseUrl() {
      return HttpUtils.getBaseUrl();
   }

   /**
    * get for params of any value type (sent as their text); null params send none.
    */
   public static <T> void get2(String path, Map<String, ?> params, ApiResultListener<T> listener, Class<T> resultClass) {
      // Each value becomes its String.valueOf text, e.g. 5 becomes "5" and a null value becomes
      // "null".
      HashMap<String, String> query = new HashMap<>();
      if(params != null) {
         for(Map.Entry<String, ?> entry : params.entrySet()) {
            query.put(entry.getKey(), String.valueOf(entry.getValue()));
         }
      }

      get(path, query, listener, resultClass);
   }

   /**
    * Posts the params as a form; listener and resultClass may be null when the answer is not
    * needed.
    */
   public static <T> void request(String path, HashMap<String, String> params, ApiResultListener<T> listener, Class<T> resultClass) {
      postForm(path, params, listener, resultClass);
   }

   public static <T> void get(String path, Map<String, String> params, ApiResultListener<T> listener, Class<T> resultClass) {
      // Uri.Builder encodes each key and value; the same params map is later attached to the
      // envelope.
      Uri.Builder uriBuilder = Uri.parse(getBaseUrl() + path).buildUpon();
      if(params != null && !params.isEmpty()) {
         for(Map.Entry<String, String> entry : params.entrySet()) {
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
         }
      }

      executeRequest((new Request.Builder()).url(uriBuilder.toString()).get().build(), params, listener, resultClass);
   }
}
