/*
 * Runs Android runtime permission requests and routes each result back to a per-request listener.
 * A request first checks which permissions are still denied. If none are, the listener is called
 * at once with every permission granted. Otherwise a PermissionTask takes the next code from the
 * shared counter, is stored in pendingTasks under that code, and asks the system. The host's
 * onRequestPermissionsResult must pass its arguments to the matching
 * handleRequestPermissionsResult, which finds the task, calls its listener and removes it.
 */
package com.welnelin.android.arch.platform.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionManager {
    public static AtomicInteger requestCounter = new AtomicInteger(0);
    /**
     * Holds tasks waiting for a system result, keyed by request code. An entry leaves when its
     * result is handled or when the task has nothing to ask.
     */
    public static SparseArray<PermissionTask> pendingTasks = new SparseArray<>();

    public static AtomicInteger getRequestCounter() {
        return requestCounter;
    }

    public static SparseArray getPendingTasks() {
        return pendingTasks;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static void openAppSettings(@NonNull Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        // Starting an activity from a non-Activity context, such as the Application, needs the
        // new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void requestPermissions(@NonNull Activity activity, @Nullable OnPermissionListener listener, String... permissions) {
        // When at least one permission is missing, the task asks for the whole list, not just the
        // denied ones, so the results cover every requested permission.
        if (getDeniedPermissions(activity, permissions).size() > 0) {
            PermissionTask task = new PermissionTask(listener, permissions);
            pendingTasks.put(task.requestCode, task);
            task.request(activity);
        } else if (listener != null) {
            // Every permission is already held, so the listener is called before this method
            // returns, with all results granted and no never-ask flags. With a null listener
            // nothing happens.
            boolean[] neverAsks = new boolean[permissions.length];
            Arrays.fill(neverAsks, false);
            int[] grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            listener.onPermissionResult(true, permissions, grantResults, neverAsks);
        }
    }

    public static void requestPermissions(@NonNull Fragment fragment, @Nullable OnPermissionListener listener, String... permissions) {
        // Denial is checked against the fragment's host activity, while the request itself goes
        // through the fragment so that the result arrives in the fragment's callback.
        if (getDeniedPermissions(fragment.getActivity(), permissions).size() > 0) {
            PermissionTask task = new PermissionTask(listener, permissions);
            pendingTasks.put(task.requestCode, task);
            task.request(fragment);
        } else if (listener != null) {
            boolean[] neverAsks = new boolean[permissions.length];
            Arrays.fill(neverAsks, false);
            int[] grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            listener.onPermissionResult(true, permissions, grantResults, neverAsks);
        }
    }

    public static boolean handleRequestPermissionsResult(@NonNull Activity activity,
                                                         int requestCode,
                                                         @NonNull String[] permissions,
                                                         @NonNull int[] grantResults) {
        // Returns false for codes this class never issued or has already handled, so the caller
        // can fall through to its other handling.
        PermissionTask task = pendingTasks.get(requestCode);
        if (task == null) {
            return false;
        } else {
            // An empty result, which the system delivers when a request is interrupted, counts as
            // not granted.
            boolean allGranted = permissions.length > 0;
            boolean[] neverAsks = new boolean[permissions.length];

            for (int i = 0; i < permissions.length; ++i) {
                String permission = permissions[i];
                // If the results are shorter than the permission list, the missing entries count
                // as denied (-1); 0 is the granted value.
                int grant = i < grantResults.length ? grantResults[i] : -1;
                if (grant != 0) {
                    allGranted = false;
                    // 以前弹窗时勾选了不再询问
                    neverAsks[i] = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                } else {
                    neverAsks[i] = false;
                }
            }
            if (task.listener != null) {
                // The listener gets the system's grantResults unchanged, so that array may be
                // shorter than permissions, while neverAsks always matches permissions in length.
                task.listener.onPermissionResult(allGranted, permissions, grantResults, neverAsks);
            }
            pendingTasks.remove(requestCode);
            return true;
        }
    }

    public static boolean handleRequestPermissionsResult(@NonNull Fragment fragment,
                                                         int requestCode,
                                                         @NonNull String[] permissions,
                                                         @NonNull int[] grantResults) {
        PermissionTask task = pendingTasks.get(requestCode);
        if (task == null) {
            return false;
        } else {
            boolean allGranted = permissions.length > 0;
            boolean[] neverAsks = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; ++i) {
                String permission = permissions[i];
                int grant = i < grantResults.length ? grantResults[i] : -1;
                if (grant != 0) {
                    allGranted = false;
                    // 以前弹窗时勾选了不再询问
                    neverAsks[i] = !ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), permission);
                } else {
                    neverAsks[i] = false;
                }

            }
            if (task.listener != null) {
                task.listener.onPermissionResult(allGranted, permissions, grantResults, neverAsks);
            }
            pendingTasks.remove(requestCode);
            return true;
        }
    }

    /**
     * Returns the entries that are not currently granted, in input order and with duplicates kept;
     * an empty list means every permission is held.
     */
    public static ArrayList<String> getDeniedPermissions(@NonNull Activity activity, String[] permissions) {
        ArrayList<String> denied = new ArrayList<>(3);
        int length = permissions.length;
        for (int i = 0; i < length; ++i) {
            String permission = permissions[i];
            if (ContextCompat.checkSelfPermission(activity, permission) != 0) {
                denied.add(permissions[i]);
            }
        }
        return denied;
    }


    /**
     * Collects the target, the permission list and the listener so that start can issue one
     * request; each setter returns the builder for chaining.
     */
    public static class Builder {
        public Activity activity;
        public Fragment fragment;
        public String[] permissions;
        public OnPermissionListener listener;

        public Builder(@NonNull Activity activity) {
            this.activity = activity;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setListener(OnPermissionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * An activity takes precedence over a fragment. With neither set, nothing is requested and
         * the listener is never called.
         */
        public void start() {
            if (activity != null) {
                PermissionManager.requestPermissions(activity, listener, permissions);
            } else if (fragment != null) {
                PermissionManager.requestPermissions(fragment, listener, permissions);
            }
        }
    }

    public static class PermissionTask {
        public int requestCode;
        public String[] permissions;
        public OnPermissionListener listener;

        public PermissionTask(OnPermissionListener listener, String... permissions) {
            this.listener = listener;
            this.permissions = permissions;
            this.requestCode = getRequestCounter().getAndIncrement();
        }

        public void request(@NonNull Activity activity) {
            // A null or empty list sends nothing to the system and unregisters the task at once,
            // so its listener is never called.
            if (this.permissions != null && this.permissions.length > 0) {
                ActivityCompat.requestPermissions(activity, this.permissions, this.requestCode);
            } else {
                getPendingTasks().remove(this.requestCode);
            }

        }

        public void request(@NonNull Fragment fragment) {
            if (this.permissions != null && this.permissions.length > 0) {
                fragment.requestPermissions(this.permissions, this.requestCode);
            } else {
                getPendingTasks().remove(this.requestCode);
            }
        }
    }

    public interface OnPermissionListener {
        /**
         * allGranted is true only when the result list is non-empty and every entry is granted.
         * neverAsks[i] is true for a denied permission whose rationale the system would no longer
         * show.
         */
        void onPermissionResult(boolean allGranted,
                                String[] permissions,
                                @NonNull int[] grantResults,
                                @NonNull boolean[] neverAsks);
    }
}
