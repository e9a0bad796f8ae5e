/*
 * Small HTTP helper built on one background thread and a main-thread Handler. loadBitmapAsync
 * downloads and scales an image in the background and delivers it on the main thread. requestJson
 * fetches a body as UTF-8 text. Both build their GET connection through openConnection2, and they
 * print errors and return null or an empty result rather than throwing.
 */
package com.welnelin.android.vendor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.welnelin.android.vendor.share.util.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RpcEngine {

  public interface OnBitmapDownloadedListener {
    public void onBitmapDownloaded(int code, Bitmap bitmap);
  }

  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * A single thread runs tasks one at a time in submission order, so a slow download delays every
   * later task.
   */
  public static final ExecutorService executor = Executors.newSingleThreadExecutor();

  public static void executeInBackground(Runnable runnable) {
    executor.execute(runnable);
  }

  public static Handler getMainHandler() {
    return mainHandler;
  }

  public static void postToMainThread(Runnable runnable) {
    mainHandler.post(runnable);
  }

  public static void postToMainThreadDelayed(Runnable runnable, long delayMills) {
    mainHandler.postDelayed(runnable, delayMills);
  }

  public static void loadBitmapAsync(final String url, final int thumbSize, final OnBitmapDownloadedListener listener) {
    executeInBackground(new Runnable() {
      @Override
      public void run() {
        final Bitmap bitmap = getBitmap(url, thumbSize);
        postToMainThread(new Runnable() {
          @Override
          public void run() {
            if (listener != null) {
              OnBitmapDownloadedListener fListener = listener;
              // The code passed is 0 whether or not the download worked, so a null bitmap is the
              // only sign of failure.
              fListener.onBitmapDownloaded(0, bitmap);
            }
          }
        });
      }
    });
  }

  public static Bitmap downloadBitmap(String url, int thumbSize) {
    Bitmap bitmap = null;
    HttpURLConnection urlConn = null;
    try {
      // If the URL cannot be opened, the connection is null, and the call below throws into the
      // catch, which returns null.
      urlConn = openConnection2(url);
      // Replaces the 5000ms read timeout set in openConnection2 with 10000ms for image bodies.
      urlConn.setReadTimeout(10000);
      int responseCode = urlConn.getResponseCode();
      if (responseCode == 200) {
        InputStream input = urlConn.getInputStream();
        Bitmap bitmap1 = BitmapFactory.decodeStream(input);
        if (bitmap1 != null) {
          bitmap = BitmapUtils.scaleBitmap(bitmap1, thumbSize);
        }
      } else {
        // Turns any status other than 200 into an exception, so the catch returns a null bitmap.
        throw new Exception(responseCode + "");
      }
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      if (urlConn != null) {
        urlConn.disconnect();
      }
    }
    return bitmap;
  }

  public static Bitmap getBitmap(String url, int thumbSize) {
    return downloadBitmap(url, thumbSize);
  }


  public static String requestJson(String urlString) {
    HttpURLConnection urlConn = null;
    String json = "";
    try {
      urlConn = openConnection2(urlString);
      urlConn.addRequestProperty("Content-Type", "application/json; charset=UTF-8");
      int responseCode = urlConn.getResponseCode();
      if (responseCode == 200) {
        json = new String(readBytes(urlConn.getInputStream()), Charset.forName("UTF-8"));
      } else {
        // A status other than 200 leaves json as the empty string it started with.
        throw new Exception(responseCode + "");
      }
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      if (urlConn != null) {
        urlConn.disconnect();
      }
    }
    return json;
  }

  public static HttpURLConnection openConnection2(String urlString) {
    HttpURLConnection urlConn = null;
    try {
      URL url = new URL(urlString);
      urlConn = (HttpURLConnection) url.openConnection();
      urlConn.setRequestMethod("GET");
      urlConn.setConnectTimeout(5000);
      urlConn.setReadTimeout(5000);
      urlConn.setUseCaches(false);
      urlConn.setDoInput(true);
      urlConn.setDoOutput(false);
      // Produces a user agent such as "Android-OS/30; Model/" followed by the device model.
      urlConn.addRequestProperty("User-Agent", "Android-OS/" + Build.VERSION.SDK_INT + "; Model/" + Build.MODEL);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return urlConn;
  }


  public static byte[] readBytes(InputStream inputStream) {
    try {
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      byte[] buf = new byte[8196];
      int readLen = 0;
      // read returns -1 at end of stream, which ends the loop. A zero-length read simply writes
      // nothing.
      while ((readLen = inputStream.read(buf)) >= 0) {
        outputStream.write(buf, 0, readLen);
      }
      return outputStream.toByteArray();
    } catch (Throwable e) {
      e.printStackTrace();
    }
    // On a read error, any partly read data is discarded and an empty array is returned.
    return new byte[0];
  }
}
