/*
 * Reports a share attempt on a SpreadChannel; status is a free String, so compare it against the
 * four STATUS_ constants with equals.
 */
package com.telbero.android.event;

import com.telbero.android.model.SpreadChannel;

public class ShareEvent extends MessageEvent {

    public static final String STATUS_CANCEL = "cancel";
    public static final String STATUS_FAIL = "fail";
    public static final String STATUS_TRIGGER = "trigger";
    public static final String STATUS_SUC = "success";

    public SpreadChannel channel;
    public String status; // cancel, fail, success;
}
