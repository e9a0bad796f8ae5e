/*
 * Supplies two shared executors from a lazily created singleton: a fixed pool for background
 * network work and one that runs tasks on the Android main thread. getInstance checks again under
 * a lock, so concurrent first calls build a single instance.
 */
package com.welnelin.android.arch.platform.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutors {
    public static TaskExecutors instance;
    public final Executor mainThreadExecutor;
    public final Executor networkExecutor;

    public static TaskExecutors getInstance() {
        if (instance == null) {
            synchronized (TaskExecutors.class) {
                if (instance == null) {
                    instance = new TaskExecutors();
                }
            }
        }
        return instance;
    }

    public TaskExecutors() {
        // The network pool gets twice the processor count, capped at 10: 4 cores give 8 threads,
        // and 8 cores give 10.
        this(
                Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(Math.min(10, 2 * Runtime.getRuntime().availableProcessors())),
                new MainThreadExecutor()
        );
    }

    public TaskExecutors(Executor supervisor, Executor networkExecutor, Executor main) {
        this.networkExecutor = networkExecutor;
        this.mainThreadExecutor = main;
    }

    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    public Executor getNetworkExecutor() {
        return networkExecutor;
    }

    public static class MainThreadExecutor implements Executor {
        public Handler handler = new Handler(Looper.getMainLooper());

        private MainThreadExecutor() {}

        @Override
        public void execute(@NonNull Runnable command) {
            // Posts rather than running inline, so even a call made on the main thread runs the
            // command later, after the current message finishes.
            handler.post(command);
        }
    }
}
