// Stands in for the GeTui push SDK's message base class (com.igexin.sdk.message). Plain stand-in:
// the task and message ids that every push message carries.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTPushMessage implements Serializable {
    private String taskId;
    private String messageId;

    public String getTaskId() {
        return taskId;
    }

    /** Test hook: set by the deliverer, as the push service would. */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    /** Test hook: set by the deliverer, as the push service would. */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
