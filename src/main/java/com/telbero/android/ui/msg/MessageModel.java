/*
 * Gson-mapped page of message items that also carries a second page of items, read from the JSON
 * key "system".
 */
package com.telbero.android.ui.msg;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.common.Page;

public class MessageModel extends Page<MessageItem> {

    @SerializedName("system")
    public Page<MessageItem> system;

    public Page<MessageItem> getSystem() {
        return system;
    }

    public void setSystem(Page<MessageItem> system) {
        this.system = system;
    }
}
