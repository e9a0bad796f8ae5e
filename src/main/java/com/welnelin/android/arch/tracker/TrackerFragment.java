/*
 * Fragment base that reports its lifecycle, hidden-state and user-visibility changes to Tracker
 * with a per-fragment track-data map. It inherits permission-result forwarding from BaseFragment.
 * Each report runs after the super call and reads the map through getTrackData, so values put
 * before a callback appear in that report.
 */
package com.welnelin.android.arch.tracker;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnelin.android.arch.platform.view.BaseFragment;

import java.util.HashMap;

public abstract class TrackerFragment extends BaseFragment {
    public HashMap<String, String> mTrackData = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tracker.dispatchFragmentCreate(this, getTrackData());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires on show or hide changes, not on pause or resume; hidden is true when the fragment
        // becomes hidden.
        Tracker.dispatchFragmentHiddenChanged(this, hidden, getTrackData());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Tracker.dispatchFragmentDestroy(this, getTrackData());
    }

    @Override
    public void onPause() {
        super.onPause();
        Tracker.dispatchFragmentPause(this, getTrackData());
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker.dispatchFragmentResume(this, getTrackData());
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker.dispatchFragmentStart(this, getTrackData());
    }

    @Override
    public void onStop() {
        super.onStop();
        Tracker.dispatchFragmentStop(this, getTrackData());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reported on every call, even when the hint did not change.
        Tracker.dispatchFragmentUserVisibilityChanged(this, isVisibleToUser, getTrackData());
    }

    /**
     * Returning a different map here changes what every lifecycle report carries.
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
