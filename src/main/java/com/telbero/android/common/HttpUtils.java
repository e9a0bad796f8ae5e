/*
 * Sets up the shared HTTP client and runs asynchronous calls whose outcome reaches a listener as a
 * BaseResult. init must run first: it stores the base URL and header provider, sets up the cookie
 * store and builds the client through RetrofitService, and enqueue does nothing while getClient
 * returns null. Response bodies are parsed by parseJsonResult into a status code, message and
 * server timestamp, with negative codes marking local failures, and results are posted to the main
 * thread. getUdid supplies the device id used in headers, based on the stored agreement flag and a
 * cached value.
 */
package com.telbero.android.common;

import android.text.TextUtils;
import android.util.Log;

import com.welnelin.android.arch.cookie.OkCookieProvider;
import com.welnelin.android.arch.http.BaseResult;
import com.welnelin.android.arch.http.HeaderProvider;
import com.welnelin.android.arch.http.RetrofitService;
import com.welnelin.android.arch.http.interceptor.CURLIntercepter;
import com.welnelin.android.arch.http.interceptor.CommonInterceptor;
import com.welnelin.android.arch.platform.BaseApplication;
import com.welnelin.android.arch.platform.executor.TaskExecutors;
import com.welnelin.android.common.utils.DeviceUtil;
import com.telbero.android.utils.PreferenceUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

public final class HttpUtils {
   public static String baseUrl;
   public static HeaderProvider headerProvider;

   public static BaseResult parseResult(String json) {
      return parseJsonResult(json);
   }

   public static HeaderProvider getHeaderProvider() {
      return headerProvider;
   }

   /**
    * The hardware id is read only after the stored "isAgree" flag is true, and a non-empty read is
    * cached so the fallback below can return it later.
    */
   public static String getUdid() {
      boolean agreed = isAgreed();
      String udid = null;
      if(agreed) {
         try {
            // Any exception from reading the id is swallowed, so the method falls through to the
            // cache.
            udid = DeviceUtil.getDeviceId(BaseApplication.getInstance());
            if(!TextUtils.isEmpty(udid)) {
               PreferenceUtils.putString("cache_udid", udid);
            }
         } catch (Throwable ignored) {
         }
      }

      if(!TextUtils.isEmpty(udid)) {
         return udid;
      }

      // Fall back to the cached id, or a new random one when none is usable
      String cachedUdid = PreferenceUtils.getString("cache_udid", "");
      // Besides empty, the fixed zero string and "unknown" count as unusable; the new UUID is
      // stored, so later fallbacks return that same id.
      if(TextUtils.isEmpty(cachedUdid) || "000000000000000".equals(cachedUdid) || "unknown".equals(cachedUdid)) {
         cachedUdid = UUID.randomUUID().toString();
         PreferenceUtils.putString("cache_udid", cachedUdid);
      }

      return cachedUdid;
   }

   public static OkHttpClient getClient() {
      return RetrofitService.getHttpClient();
   }

   public static boolean isAgreed() {
      return PreferenceUtils.getBoolean("isAgree", false);
   }

   public static boolean isLocationPermissionRejected() {
      // Boolean.valueOf is true only for the text "true", ignoring case; any other stored value,
      // including the default, gives false.
      return Boolean.valueOf(PreferenceUtils.getString("permission_location_rejected", "false")).booleanValue();
   }

   /**
    * Both timeouts are 30 seconds, and the same cookie store that getSessionId reads is set as the
    * cookie jar.
    */
   public static void init(String url, HeaderProvider provider, boolean flag) {
      baseUrl = url;
      headerProvider = provider;
      OkCookieProvider.init(BaseApplication.getInstance().getApplicationContext(), null);
      OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
      clientBuilder.addInterceptor(new CommonInterceptor(provider));
      clientBuilder.addInterceptor(new CURLIntercepter());
      clientBuilder.cookieJar(OkCookieProvider.getInstance());
      clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
      clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
      RetrofitService.Builder serviceBuilder = new RetrofitService.Builder();
      serviceBuilder.setBaseUrl(url);
      serviceBuilder.setHttpClient(clientBuilder.build());
      serviceBuilder.build();
   }

   /**
    * errno, errmsg and timestamp are read at the top level, and a status object overrides all
    * three. For example {"status":{"code":10005,"message":"ok","server_time":100},"data":{}} gives
    * statusCode 0, message "ok", timestamp 100 and the data text as remark. An empty or null
    * string gives -105 "empty"; malformed JSON gives -103 with the throwable kept.
    */
   public static <T> BaseResult<T> parseJsonResult(String json) {
      BaseResult result = new BaseResult();

      try {
         result.rawResponse = json;
         if(TextUtils.isEmpty(json)) {
            result.statusCode = -105;
            result.message = "empty";
            return result;
         }

         JSONObject root = new JSONObject(json);
         result.statusCode = root.optInt("errno", 0);
         result.message = root.optString("errmsg", "");
         result.timestamp = root.optLong("timestamp", 0L);
         root.optString("serverlogid", "");
         JSONObject status = root.optJSONObject("status");
         if(status != null) {
            result.statusCode = status.optInt("code", 0);
            result.message = status.optString("message", "");
            result.timestamp = status.optLong("server_time", 0L);
         }

         // Codes 10000-10099 count as success
         if(result.statusCode == 0 || result.statusCode >= 10000 && result.statusCode <= 10099) {
            // Success codes are normalised to 0, so later checks see a single success value; a
            // code such as 10100 stays a failure and gets no remark.
            result.statusCode = 0;
            result.remark = root.optString("data");
         }
      } catch (Throwable e) {
         result.statusCode = -103;
         result.message = "数据解析失败";
         result.throwable = e;
      }

      return result;
   }

   public static String getBaseUrl() {
      return baseUrl;
   }

   /**
    * With a null client the method returns and the listener is never called. startTime is taken
    * when the callback is created, just before the call is queued.
    */
   public static <T> void enqueue(Request request, final ApiResultListener<T> listener, final Class<?> resultClass) {
      OkHttpClient client = getClient();
      if(client == null) {
         return;
      }

      client.newCall(request).enqueue(new Callback() {
         public long startTime = System.currentTimeMillis();

         // Writes the request body into a buffer and reads it back as UTF-8 text; a missing body
         // or a write failure gives null.
         public final String readRequestBody(RequestBody body) {
            if(body != null) {
               try {
                  Buffer buffer = new Buffer();
                  body.writeTo(buffer);
                  return buffer.readUtf8();
               } catch (Throwable e) {
                  return null;
               }
            } else {
               return null;
            }
         }

         @Override
         public void onFailure(Call call, IOException error) {
            error.printStackTrace();

            final BaseResult result = new BaseResult(error);
            result.url = call.request().url().toString();
            result.method = call.request().method();
            result.data = this.readRequestBody(call.request().body());
            result.startTime = this.startTime;
            result.endTime = System.currentTimeMillis();
            result.throwable = error;
            if(error instanceof UnknownHostException) {
               result.statusCode = -101;
               result.message = "网络异常";
            } else if(error instanceof ConnectException) {
               result.statusCode = -101;
               result.message = "网络异常";
            } else if(error instanceof SocketTimeoutException) {
               result.statusCode = -102;
               result.message = "网络异常";
            } else if(error instanceof SSLException) {
               result.statusCode = -106;
               result.message = "服务器异常";
            } else {
               result.statusCode = -100;
               result.message = "未知错误";
            }

            if(RetrofitService.loggingEnabled) {
               Log.d(RetrofitService.logTag, "[RESULT] " + result.toString());
            }

            // The listener runs on the main-thread executor, not on the network callback thread.
            if(listener != null) {
               TaskExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                  @Override
                  public void run() {
                     listener.onResult(result);
                  }
               });
            }
         }

         @Override
         public void onResponse(Call call, Response response) throws IOException {
            BaseResult result = new BaseResult();
            try {
               // For a non-2xx reply the HTTP code and reason phrase become the result and the
               // body is not read; the finally block below still logs, closes and delivers it.
               if(!response.isSuccessful()) {
                  result.url = call.request().url().toString();
                  result.method = call.request().method();
                  result.data = this.readRequestBody(call.request().body());
                  result.startTime = this.startTime;
                  result.endTime = System.currentTimeMillis();
                  result.statusCode = response.code();
                  result.message = response.message();
                  return;
               }

               try {
                  ResponseBody body = response.body();
                  // A null or empty body gives -105 without the request details that the parsed
                  // path fills in.
                  if(body == null) {
                     result.statusCode = -105;
                     result.message = "empty";
                     return;
                  }

                  String content = body.string();
                  if(TextUtils.isEmpty(content)) {
                     result.statusCode = -105;
                     result.message = "empty";
                     return;
                  }

                  // parseResult replaces the result object, so the URL, method, body and timings
                  // are set on it afterwards.
                  result = HttpUtils.parseResult(content);
                  result.url = response.request().url().toString();
                  result.method = response.request().method();
                  result.data = this.readRequestBody(response.request().body());
                  result.startTime = this.startTime;
                  result.endTime = System.currentTimeMillis();
                  // String results receive the raw data payload as their body
                  if(!TextUtils.isEmpty(result.remark) && resultClass != null && String.class.isAssignableFrom(resultClass)) {
                     result.body = result.remark;
                  }
               } catch (Throwable e) {
                  // An exception while reading or parsing marks the result -100, keeping any
                  // fields set before it.
                  e.printStackTrace();
                  result.statusCode = -100;
                  result.message = "未知错误";
                  result.throwable = e;
               }
            } finally {
               // The finally block also runs on each early return above, so every path logs,
               // closes the response and notifies the listener once.
               if(RetrofitService.loggingEnabled && result != null) {
                  Log.d(RetrofitService.logTag, "[RESULT] " + result.toString());
               }

               try {
                  response.close();
               } catch (Throwable ignored) {
               }

               if(listener != null) {
                  final BaseResult deliveredResult = result;
                  TaskExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                     @Override
                     public void run() {
                        listener.onResult(deliveredResult);
                     }
                  });
               }
            }
         }
      });
   }

   /**
    * Used by the Volley-style requests (RequestManager.execute); the listener gets the raw body.
    */
   public static <T> void enqueue2(Request request, ApiResultListener<T> listener, Class<?> resultClass) {
      // A null resultClass defaults to String.class, so enqueue copies the data payload into
      // result.body.
      enqueue(request, listener, resultClass == null ? String.class : resultClass);
   }

   /**
    * Receives the raw BaseResult on the main thread; ApiManager wraps it into an Envelope for the
    * package's own ApiResultListener.
    */
   public interface ApiResultListener<T> {
      void onResult(BaseResult<T> result);
   }
}
