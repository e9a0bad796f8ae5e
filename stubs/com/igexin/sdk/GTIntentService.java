// Stands in for the GeTui push SDK's GTIntentService (com.igexin.sdk): the IntentService that the
// app extends to receive push events. Plain stand-in: with no push server, events come only from
// intents that a run starts this service with: EXTRA_EVENT names the callback and EXTRA_MESSAGE
// holds the message (a GTTransmitMessage, GTCmdMessage or GTNotificationMessage), EXTRA_VALUE the
// client id / pid / online state.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * onHandleIntent reads EXTRA_EVENT and passes the matching extra to one callback; a null intent or
 * an unknown or missing event (0) does nothing. The message events call their callback only when
 * EXTRA_MESSAGE holds the matching message type, so otherwise they are dropped. A missing value
 * gives pid 0, a null client id or offline. Every callback is empty here, so a subclass sees only
 * the events it overrides.
 */
public class GTIntentService extends IntentService {

    public static final String EXTRA_EVENT = "gt_event";
    public static final String EXTRA_MESSAGE = "gt_message";
    public static final String EXTRA_VALUE = "gt_value";

    public static final int EVENT_SERVICE_PID = 1;
    public static final int EVENT_CLIENT_ID = 2;
    public static final int EVENT_MESSAGE_DATA = 3;
    public static final int EVENT_ONLINE_STATE = 4;
    public static final int EVENT_COMMAND_RESULT = 5;
    public static final int EVENT_NOTIFICATION_ARRIVED = 6;
    public static final int EVENT_NOTIFICATION_CLICKED = 7;

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        switch (intent.getIntExtra(EXTRA_EVENT, 0)) {
            case EVENT_SERVICE_PID:
                onReceiveServicePid(context, intent.getIntExtra(EXTRA_VALUE, 0));
                break;
            case EVENT_CLIENT_ID:
                onReceiveClientId(context, intent.getStringExtra(EXTRA_VALUE));
                break;
            case EVENT_MESSAGE_DATA:
                if (message instanceof GTTransmitMessage) {
                    onReceiveMessageData(context, (GTTransmitMessage) message);
                }
                break;
            case EVENT_ONLINE_STATE:
                onReceiveOnlineState(context, intent.getBooleanExtra(EXTRA_VALUE, false));
                break;
            case EVENT_COMMAND_RESULT:
                if (message instanceof GTCmdMessage) {
                    onReceiveCommandResult(context, (GTCmdMessage) message);
                }
                break;
            case EVENT_NOTIFICATION_ARRIVED:
                if (message instanceof GTNotificationMessage) {
                    onNotificationMessageArrived(context, (GTNotificationMessage) message);
                }
                break;
            case EVENT_NOTIFICATION_CLICKED:
                if (message instanceof GTNotificationMessage) {
                    onNotificationMessageClicked(context, (GTNotificationMessage) message);
                }
                break;
            default:
                break;
        }
    }

    public void onReceiveServicePid(Context context, int pid) {
    }

    public void onReceiveClientId(Context context, String clientId) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
    }

    public void onReceiveOnlineState(Context context, boolean online) {
    }

    public void onReceiveCommandResult(Context context, GTCmdMessage message) {
    }

    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
    }

    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
    }
}
