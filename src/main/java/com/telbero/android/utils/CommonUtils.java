package com.telbero.android.utils;

import android.os.AsyncTask;

import com.telbero.android.common.SyncTask;

/**
 * Runs the request parsing tasks. AsyncTasks run on the shared thread pool, so several can run at
 * once; a SyncTask runs at once on the calling thread unless it is passed to executeAsyncTask.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CommonUtils {

    public static void executeTask(AsyncTask task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void executeTask(SyncTask task) {
        task.execute();
    }

    public static void executeAsyncTask(AsyncTask task) {
        executeTask(task);
    }

    /**
     * Runs the task's doInBackground on the thread pool and its onPostExecute on the main thread.
     */
    public static void executeAsyncTask(final SyncTask task) {
        executeTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                return task.doInBackground(params);
            }

            @Override
            protected void onPostExecute(Object result) {
                task.onPostExecute(result);
            }
        });
    }

    public static void executeAsync(AsyncTask task) {
        executeTask(task);
    }

    public static void executeSyncTask(SyncTask task) {
        task.execute();
    }
}
