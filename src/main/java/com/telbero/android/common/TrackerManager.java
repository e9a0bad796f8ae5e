/*
 * Bridges screen, lifecycle and custom-event callbacks into three analytics backends. Umeng gets
 * activity sessions, fragment page timing and events; Bugtags gets resume and pause; Piwik gets
 * screen views and events tagged with the current spm and city. The ITracker lifecycle callbacks
 * fan out to the local onResume, onPause and trackPageView methods. trackEvent and trackEventMap
 * flatten their values into a string map and funnel into onEvent. Piwik page views and onEvent
 * send nothing until a constructor call with a non-null context and tracker has filled the static
 * fields.
 */
package com.telbero.android.common;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.bugtags.library.Bugtags;
import com.welnelin.android.arch.tracker.ITracker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telbero.android.AiQGApplication;
import com.telbero.android.model.City;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.CustomVariables;
import org.piwik.sdk.extra.TrackHelper;

/**
 * Sends ITracker calls to Umeng, Bugtags and Piwik. The ITracker callbacks of arch.tracker are
 * joined to the page, lifecycle and event methods below (the tracker's older interface). The context and tracker are static, so the
 * most recently built instance supplies them for every instance.
 */
public class TrackerManager implements ITracker {
    /**
     * Fallback page id that resolveSpm returns whenever spm is null or empty.
     */
    private static String defaultSource = "iqg_app_android";
    private static WeakReference<Context> contextRef;
    private static Tracker tracker;
    /**
     * Public and mutable, so any value other code stores here becomes both the Piwik spm visit
     * variable and the page id; null or empty falls back to defaultSource.
     */
    public static String spm = "";

    /**
     * A null context returns early, which leaves whatever context and tracker an earlier instance
     * stored in place.
     */
    public TrackerManager(Context context, Tracker tracker) {
        if (context == null) {
            return;
        }
        try {
            // Only the application context is kept, and only weakly, so this static field does not
            // hold on to an Activity passed in here.
            contextRef = new WeakReference<>(context.getApplicationContext());
            TrackerManager.tracker = tracker;
        } catch (Throwable tr) {
            //ignore
        }
    }

    private static String resolveSpm() {
        if (!TextUtils.isEmpty(spm)) {
            return spm;
        } else {
            return defaultSource;
        }
    }

    /**
     * Acts only while spm is empty, and then restores the fallback to its initial string.
     */
    public static void resetDefaultSource(){
        if (TextUtils.isEmpty(spm)){
            defaultSource = "iqg_app_android";
        }
    }

    public void trackPageView(Activity activity) {
        try {
            if (activity == null || tracker == null) {
                return;
            }
            // The screen path is the fully qualified class name and the title is the simple name.
            // For example, an activity class a.b.MainActivity is sent with path a.b.MainActivity
            // and title MainActivity.
            TrackHelper.track().screen(activity.getClass().getName()).title(activity.getClass().getSimpleName()).with(tracker);
        } catch (Throwable tr) {
            //ignore
        }
    }

    public void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
        Bugtags.onResume(activity);
    }

    public void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
        Bugtags.onPause(activity);
    }

    public void onDestroy(Activity activity) {

    }

    public void trackPageView(Fragment fragment) {
        try {
            if (fragment == null || tracker == null) {
                return;
            }
            TrackHelper.track().screen(fragment.getClass().getName()).title(fragment.getClass().getSimpleName()).with(tracker);
        } catch (Throwable tr) {
        }
    }


    public void onResume(Fragment fragment) {
        // Umeng page timing is keyed by the fragment's simple class name. onPageStart here and
        // onPageEnd in onPause(Fragment) match up only because both compute the same name, so two
        // fragment classes with equal simple names share one page.
        MobclickAgent.onPageStart(fragment.getClass().getSimpleName());
        Bugtags.onResume(fragment);
    }

    public void onPause(Fragment fragment) {
        MobclickAgent.onPageEnd(fragment.getClass().getSimpleName());
        Bugtags.onPause(fragment);
    }

    public void onDestroy(Fragment fragment) {

    }


    public void onEvent(String eventLabel, HashMap<String, String> eventData) {
        try {
            Context context = contextRef.get();
            // Returns before any backend is called, so neither Umeng nor Piwik gets the event once
            // the context has been collected or when no tracker was given.
            if (context == null || tracker == null) {
                return;
            }
            // Umeng gets the attribute map only when it has entries; a null or empty map sends
            // just the label.
            if (eventData != null && !eventData.isEmpty()) {
                MobclickAgent.onEvent(context, eventLabel, eventData);
            } else {
                MobclickAgent.onEvent(context, eventLabel);
            }
            CustomVariables customVariables = new CustomVariables();
            // Visit variable slot 1 always holds the resolved spm. Slot 2 is added only when the
            // application has a current city, and String.valueOf turns a null city name into the
            // text null.
            customVariables.put(1, "spm", resolveSpm());
            City city = AiQGApplication.getInstance().getCity();
            if (city != null) {
                customVariables.put(2, "city", String.valueOf(city.name));
            }
            // The event goes out with category iqg_android and the label as its action. Its name
            // starts empty and is replaced by the JSON of eventData when there is any, so
            // {value=wx} becomes {"value":"wx"}.
            TrackHelper.EventBuilder builder = TrackHelper.track().visitVariables(customVariables)
                    .event("iqg_android", eventLabel).name("");
            if(eventData != null && !eventData.isEmpty()) {
                builder.name(new JSONObject(eventData).toString());
            }
            builder.with(tracker);
        } catch (Throwable tr) {
            // Any failure, whether from JSON or an SDK, is printed. The event is then lost for
            // every backend not yet reached, so Umeng may have it while Piwik does not.
            ThrowableExtension.printStackTrace(tr);
        }
    }

    public String getSpmValue() {
        return resolveSpm();
    }

    public String getSpmKey() {
        return "spm";
    }

    // ITracker of arch.tracker, joined to the methods above. The spm key and value go out as
    // the channel name and page id (ApiHeaderProvider sends them as a request header).
    @Override
    public String getChannelName() {
        return getSpmKey();
    }

    @Override
    public String getPageId() {
        return getSpmValue();
    }

    @Override
    public String getAppName() {
        // Null before any constructor has stored a context or after that context has been
        // collected; otherwise the application label from the package manager.
        Context context = contextRef == null ? null : contextRef.get();
        return context == null ? null : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    @Override
    public void trackEvent(String key, String value) {
        HashMap<String, String> eventData = new HashMap<>();
        // A null or empty value leaves the map empty, so onEvent sends the bare label to Umeng and
        // an empty name to Piwik.
        if (!TextUtils.isEmpty(value)) {
            eventData.put("value", value);
        }
        onEvent(key, eventData);
    }

    @Override
    public void trackEventMap(String key, HashMap<String, Object> value) {
        HashMap<String, String> eventData = new HashMap<>();
        if (value != null) {
            for (java.util.Map.Entry<String, Object> entry : value.entrySet()) {
                // Values are converted with String.valueOf, so an Integer 3 becomes "3" and a null
                // value becomes "null". A null map sends the bare label, as trackEvent does for an
                // empty value.
                eventData.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        onEvent(key, eventData);
    }

    @Override
    public void onActivityCreate(Activity act, HashMap<String, String> info) {
    }

    @Override
    public void onActivityDestroy(Activity act, HashMap<String, String> info) {
        onDestroy(act);
    }

    @Override
    public void onActivityPause(Activity act, HashMap<String, String> info) {
        onPause(act);
    }

    @Override
    public void onActivityResume(Activity act, HashMap<String, String> info) {
        // Each resume both records a Piwik screen view and starts Umeng and Bugtags tracking; the
        // pause path stops only the latter two.
        trackPageView(act);
        onResume(act);
    }

    @Override
    public void onActivityStart(Activity act, HashMap<String, String> info) {
    }

    @Override
    public void onActivityStop(Activity act, HashMap<String, String> info) {
    }

    @Override
    public void onFragmentCreate(Fragment fragment, HashMap<String, String> info) {
    }

    @Override
    public void onFragmentDestroy(Fragment fragment, HashMap<String, String> info) {
        onDestroy(fragment);
    }

    @Override
    public void onFragmentPause(Fragment fragment, HashMap<String, String> info) {
        onPause(fragment);
    }

    @Override
    public void onFragmentResume(Fragment fragment, HashMap<String, String> info) {
        // Same order as the activity path: the screen view is recorded first, then the Umeng page
        // start and the Bugtags resume.
        trackPageView(fragment);
        onResume(fragment);
    }

    @Override
    public void onFragmentStart(Fragment fragment, HashMap<String, String> info) {
    }

    @Override
    public void onFragmentStop(Fragment fragment, HashMap<String, String> info) {
    }

    @Override
    public void onFragmentHiddenChanged(Fragment fragment, boolean hidden, HashMap<String, String> info) {
    }

    @Override
    public void onFragmentUserVisibilityChanged(Fragment fragment, boolean visible, HashMap<String, String> info) {
    }

    @Override
    public boolean onActivityTouch(Activity act, MotionEvent ev) {
        return false;
    }
}
