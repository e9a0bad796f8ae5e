// Stands in for the GeTui push SDK's PushManager (com.igexin.sdk), a push service that can't be had.
// Plain stand-in: no push server is reached and no client id is ever issued. It keeps what the app
// hands it (tags, feedback reports) in memory; messages reach the app's GTIntentService when a run
// delivers them (see GTIntentService).
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private IUserLoggerInterface logger;
    private final List<Tag> tags = new ArrayList<>();
    private final List<String[]> feedback = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        log("initialize: no push server available, no client id issued");
    }

    public synchronized void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    /**
     * Keeps the tags in memory and answers 0 (accepted). The serial number is only logged.
     */
    public synchronized int setTag(Context context, Tag[] tagList, String sn) {
        tags.clear();
        if (tagList != null) {
            tags.addAll(Arrays.asList(tagList));
        }
        log("setTag sn=" + sn + " count=" + tags.size());
        return 0;
    }

    /**
     * Records the feedback report (task id, message id, action id) in memory.
     */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (taskId == null || messageId == null) {
            return false;
        }
        feedback.add(new String[]{taskId, messageId, String.valueOf(actionId)});
        log("feedback task=" + taskId + " msg=" + messageId + " action=" + actionId);
        return true;
    }

    /** Test hook: the feedback reports so far (each {taskId, messageId, actionId}), as the push server would get them. */
    public synchronized List<String[]> getFeedback() {
        return Collections.unmodifiableList(new ArrayList<>(feedback));
    }

    private void log(String s) {
        if (logger != null) {
            logger.log(s);
        }
    }
}
