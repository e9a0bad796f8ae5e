/*
 * Times page loads per url in memory and logs the result through Timber. A start time stored by
 * onLoadStart is removed by onLoadFinished or onLoadError, which logs at most once per start. Both
 * static collections begin null and must be assigned elsewhere; until then every call returns
 * early.
 */
package com.welnelin.android.browser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

public class WebMonitor {

    public static HashMap<String, Long> loadStartTimes;
    public static ArrayList<HashMap<String, String>> monitors;

    public static void onLoadFinished(String url) {
        if (shouldIgnore(url) || loadStartTimes == null || monitors == null) {
            return;
        }
        long endTime = System.currentTimeMillis();
        Long startTime = loadStartTimes.remove(url);
        if (startTime == null || startTime <= 0) {
            return;
        }
        // For example, a start at 1000 and a finish at 1350 logs 350ms.
        long usedTime = endTime - startTime;
        Timber.tag("Monitor").d("load [%s], used %sms", url, usedTime);
    }

    public static boolean shouldIgnore(String url) {
        return TextUtils.isEmpty(url) || url.startsWith("file://");
    }

    public static void onLoadStart(String url) {
        if (shouldIgnore(url) || loadStartTimes == null || monitors == null) {
            return;
        }
        // A second start for the same url overwrites the earlier time.
        loadStartTimes.put(url, System.currentTimeMillis());
    }

    public static void onLoadError(String url, int code, String message) {
        if (shouldIgnore(url) || loadStartTimes == null || monitors == null) {
            return;
        }
        System.currentTimeMillis();
        Long startTime = loadStartTimes.remove(url);
        if (startTime == null || startTime <= 0) {
            return;
        }
        Timber.tag("Monitor").i("load [%s], error: %s(%s)", url, message, code);
    }

}
