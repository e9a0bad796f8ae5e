/*
 * Static front for analytics. One ITracker is installed with setTracker, and each dispatch and
 * event method forwards to it, doing nothing while it is null. Activities and fragments call the
 * dispatch methods from their lifecycle callbacks. getPageName composes a dotted page name from
 * the prefix, category and page suffix fields, which are global state any caller can read and
 * write.
 */
package com.welnelin.android.arch.tracker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public final class Tracker {
    /**
     * Null until setTracker is called; while null, the getters return null and the forwarding
     * methods do nothing.
     */
    public static ITracker tracker;
    public static String category; //埋点类别 可选
    public static String pageSuffix; // 子页面后缀 可选
    public static String prefix = ""; // 埋点前缀 可选
    public static String defaultPrefix = ""; // 默认前缀 appname

    /**
     * Replaces any earlier tracker; passing null turns tracking off.
     */
    public static void setTracker(ITracker theTracker) {
        tracker = theTracker;
    }

    public static void dispatchActivityDestroy(Activity activity, HashMap<String, String> data) {
        if (tracker != null) {
            tracker.onActivityDestroy(activity, data);
        }
    }

    public static void dispatchActivityPause(Activity activity, HashMap<String, String> data) {
        if (tracker != null) {
            tracker.onActivityPause(activity, data);
        }
    }

    public static void dispatchActivityResume(Activity activity, HashMap<String, String> data) {
        if (tracker != null) {
            tracker.onActivityResume(activity, data);
        }
    }

    public static void dispatchActivityStart(Activity activity, HashMap<String, String> data) {
        if (tracker != null) {
            tracker.onActivityStart(activity, data);
        }
    }

    public static void dispatchActivityStop(Activity activity, HashMap<String, String> data) {
        if (tracker != null) {
            tracker.onActivityStop(activity, data);
        }
    }

    public static void dispatchActivityCreate(Activity activity, HashMap<String, String> data) {
        if (tracker != null) {
            tracker.onActivityCreate(activity, data);
        }
    }

    public static void dispatchFragmentDestroy(Fragment fragment, HashMap<String, String> data) {
        if (tracker != null) {
            tracker.onFragmentDestroy(fragment, data);
        }
    }

    public static void dispatchFragmentPause(Fragment fragment, HashMap<String, String> data) {
        if (tracker != null) {
            tracker.onFragmentPause(fragment, data);
        }
    }

    public static void dispatchFragmentResume(Fragment fragment, HashMap<String, String> data) {
        if (tracker != null) {
            tracker.onFragmentResume(fragment, data);
        }
    }

    public static void dispatchFragmentStart(Fragment fragment, HashMap<String, String> data) {
        if (tracker != null) {
            tracker.onFragmentStart(fragment, data);
        }
    }

    public static void dispatchFragmentStop(Fragment fragment, HashMap<String, String> data) {
        if (tracker != null) {
            tracker.onFragmentStop(fragment, data);
        }
    }

    public static void dispatchFragmentCreate(Fragment fragment, HashMap<String, String> data) {
        if (tracker != null) {
            tracker.onFragmentCreate(fragment, data);
        }
    }

    public static void dispatchFragmentUserVisibilityChanged(Fragment fragment, boolean visible, HashMap<String, String> data) {
        if (tracker != null) {
            tracker.onFragmentUserVisibilityChanged(fragment, visible, data);
        }
    }

    /**
     * Uses prefix when it is non-empty, otherwise defaultPrefix, which is filled from the
     * tracker's app name when first needed. For example, an empty prefix, app name "shop",
     * category "home" and pageSuffix "list" give "shop.home.list"; an empty category just drops
     * its segment.
     */
    public static String getPageName() {
        StringBuilder pageName = new StringBuilder();
        if (!TextUtils.isEmpty(prefix)) {
            pageName.append(prefix);
        } else {
            // defaultPrefix is fetched only while empty, so a later app-name change shows up only
            // after refreshPrefix.
            if (TextUtils.isEmpty(defaultPrefix)) {
                defaultPrefix = getAppName();
            }
            pageName.append(defaultPrefix);
        }
        if (!TextUtils.isEmpty(category)) {
            pageName.append(".");
            pageName.append(category);
        }
        if (!TextUtils.isEmpty(pageSuffix)) {
            pageName.append(".");
            pageName.append(pageSuffix);
        }
        return pageName.toString();
    }

    public static String getAppName() {
        return tracker == null ? null : tracker.getAppName();
    }

    public static String getPageId() {
        return tracker == null ? null : tracker.getPageId();
    }

    public static String getChannelName() {
        return tracker == null ? null : tracker.getChannelName();
    }

    /**
     * Clears the sub-page suffix and, when no explicit prefix is set, reloads defaultPrefix from
     * the tracker. defaultPrefix becomes null if no tracker is installed.
     */
    public static void refreshPrefix() {
        clearPageSuffix();
        if (TextUtils.isEmpty(prefix)) {
            defaultPrefix = getAppName();
        }
    }

    public static void dispatchFragmentHiddenChanged(Fragment fragment, boolean hidden, HashMap<String, String> data) {
        if (tracker != null) {
            tracker.onFragmentHiddenChanged(fragment, hidden, data);
        }
    }

    /**
     * Any exception thrown by the tracker propagates to the caller; TrackerActivity catches it.
     */
    public static void dispatchActivityTouch(Activity activity, MotionEvent ev) {
        if (tracker != null) {
            tracker.onActivityTouch(activity, ev);
        }
    }

    /**
     * Sends an empty string as the label, never null.
     */
    public static void trackEvent(String eventId) {
        if (tracker != null) {
            tracker.trackEvent(eventId, "");
        }
    }

    public static void trackEventValue(String eventId, String label) {
        if (tracker != null) {
            tracker.trackEvent(eventId, label);
        }
    }

    /**
     * Wraps a single pair in a new map and goes through trackEventMap, so it also does nothing
     * without a tracker.
     */
    public static void trackEventParam(String eventId, String key, String value) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(key, value);
        trackEventMap(eventId, data);
    }

    public static void trackEventMap(String eventId, HashMap<String, Object> data) {
        if (tracker != null) {
            tracker.trackEventMap(eventId, data);
        }
    }

    public static void clearPageSuffix() {
        pageSuffix = null;
    }
}
