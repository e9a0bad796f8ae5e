/*
 * Tracks the app's activities through lifecycle callbacks that are registered in onCreate. A
 * counter goes up on each activity creation and down on each destruction. A weak reference follows
 * the activity that was most recently created or resumed. The static instance and the callbacks
 * exist only after onCreate runs, so getInstance returns null before then and getTopActivity
 * returns null until an activity is created.
 */
package com.welnelin.android.arch.platform;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseApplication extends Application {

    public static String TAG = BaseApplication.class.getSimpleName();

    /**
     * Application instance, careful oom
     */
    public static BaseApplication instance;

    /**
     * Counts created minus destroyed activities, so it reflects how many activity instances are
     * alive, not how many are visible.
     */
    public final AtomicInteger viewStack = new AtomicInteger(0);

    @Nullable
    public WeakReference<Activity> mActivityRef;

    public static BaseApplication getInstance() {
        return instance;
    }

    private void lifecycle() {
        registerActivityLifecycleCallbacks(new EmptyActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, @Nullable Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                viewStack.incrementAndGet();
                setTopActivity(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // When moving from activity A to B, Android resumes B before it stops A, so the
                // identity check in clearTopActivity keeps A's stop from wiping the reference to
                // B.
                clearTopActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                setTopActivity(activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                viewStack.decrementAndGet();
                super.onActivityDestroyed(activity);
            }
        });
    }

    public void clearTopActivity(@NonNull Activity activity) {
        if (mActivityRef != null && mActivityRef.get() == activity) {
            mActivityRef.clear();
        }
    }

    @Nullable
    public Activity getTopActivity() {
        return mActivityRef == null ? null : mActivityRef.get();
    }

    public int getViewStackSize() {
        return viewStack.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TAG = getClass().getSimpleName();
        instance = this;
        lifecycle();
    }

    public void setTopActivity(Activity activity) {
        // Clearing the old reference object, rather than only replacing it, makes any caller still
        // holding that object see null.
        if (mActivityRef != null) {
            mActivityRef.clear();
        }
        mActivityRef = new WeakReference<>(activity);
    }

}
