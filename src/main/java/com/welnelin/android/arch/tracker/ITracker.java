/*
 * Contract for the analytics backend that Tracker forwards to. It supplies app, page and channel
 * names, records plain and map-valued events, and receives lifecycle callbacks from activities and
 * fragments along with their track-data maps.
 */
package com.welnelin.android.arch.tracker;

import android.app.Activity;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public interface ITracker {
    String getChannelName();
    String getPageId();
    String getAppName();

    /**
     * Tracker.trackEvent passes an empty string as value when no label is given.
     */
    void trackEvent(String key, String value);
    void trackEventMap(String key, HashMap<String, Object> value);

    void onActivityCreate(Activity act, HashMap<String, String> info);
    void onActivityDestroy(Activity act, HashMap<String, String> info);
    void onActivityPause(Activity act, HashMap<String, String> info);
    void onActivityResume(Activity act, HashMap<String, String> info);
    void onActivityStart(Activity act, HashMap<String, String> info);
    void onActivityStop(Activity act, HashMap<String, String> info);
    void onFragmentCreate(Fragment fragment, HashMap<String,String> info);
    void onFragmentDestroy(Fragment fragment, HashMap<String,String> info);
    void onFragmentPause(Fragment fragment, HashMap<String,String> info);
    void onFragmentResume(Fragment fragment, HashMap<String,String> info);
    void onFragmentStart(Fragment fragment, HashMap<String,String> info);
    void onFragmentStop(Fragment fragment, HashMap<String,String> info);
    void onFragmentHiddenChanged(Fragment fragment, boolean hidden, HashMap<String,String> info);
    void onFragmentUserVisibilityChanged(Fragment fragment, boolean visible, HashMap<String,String> info);

    /**
     * Called for each touch an activity dispatches, before normal handling; Tracker discards the
     * returned value.
     */
    boolean onActivityTouch(Activity act, MotionEvent ev);
}
