/*
 * Activity base that reports each lifecycle step and each touch to Tracker, along with one
 * per-activity map of track data. Each lifecycle report runs after the super call. Because
 * getTrackData returns the live map, keys added with putTrackData appear in all later reports.
 */
package com.welnelin.android.arch.tracker;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnelin.android.arch.platform.view.BaseActivity;

import java.util.HashMap;

public abstract class TrackerActivity extends BaseActivity {
    /**
     * Passed by reference on every dispatch, so a tracker that keeps it sees later changes.
     */
    public HashMap<String, String> mTrackData = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tracker.dispatchActivityCreate(this, getTrackData());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Tracker.dispatchActivityDestroy(this, getTrackData());
    }

    @Override
    public void onPause() {
        super.onPause();
        Tracker.dispatchActivityPause(this, getTrackData());
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker.dispatchActivityResume(this, getTrackData());
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker.dispatchActivityStart(this, getTrackData());
    }

    @Override
    public void onStop() {
        super.onStop();
        Tracker.dispatchActivityStop(this, getTrackData());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Tracking runs before the super call, so it sees the event even if a view consumes
            // it.
            Tracker.dispatchActivityTouch(this, ev);
        } catch (Exception tx) {
            // tracking must not block normal touch dispatch
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Subclasses may override this to supply different data; every lifecycle report reads it.
     */
    @NonNull
    public HashMap<String, String> getTrackData() {
        return mTrackData;
    }

    public void putTrackData(String key, String value) {
        mTrackData.put(key, value);
    }

    public void clearTrackData() {
        mTrackData.clear();
    }

    public String removeTrackData(String key) {
        return mTrackData.remove(key);
    }
}
