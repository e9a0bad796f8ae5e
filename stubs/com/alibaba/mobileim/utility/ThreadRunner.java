// Plain stand-in for the OpenIM SDK's ThreadRunner, written from the app's calls.
package com.alibaba.mobileim.utility;

/** Runs a task on a new background thread. */
public class ThreadRunner {
    public void execute(Runnable r) {
        new Thread(r, "ThreadRunner").start();
    }
}
