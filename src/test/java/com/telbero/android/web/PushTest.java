/*
 * Robolectric tests that hand GeTui transmit messages to PushService and follow what it starts.
 * push wraps a JSON payload in a GTTransmitMessage and delivers it to a newly created service in a
 * single start command. nextStarted then polls until the expected screen is started. With the home
 * screen destroyed, a route travels through splash and home to the item screen. With home alive, a
 * payload with a title and body becomes a notification whose tap opens the route's screen.
 */
package com.telbero.android.web;

import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.telbero.android.AiQGApplication;
import com.telbero.android.model.City;
import com.telbero.android.push.PushService;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.activity.SplashScreenActivity;
import com.telbero.android.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

/**
 * GeTui payloads delivered to the app's GTIntentService open the screen their route names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The Robolectric application, set in returningUser and used both to build intents and to read
     * activities started outside any activity.
     */
    private Application app;

    @Before
    public void returningUser() {
        AppTestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        City shanghai = new City();
        shanghai.id = 1;
        shanghai.name = "上海";
        AiQGApplication.getInstance().putCity(shanghai);
        PreferenceUtils.putBoolean2("isAgree", true);
    }

    @Test
    public void routeInAPushOpensItsScreenThroughTheStartWhenTheAppIsNotRunning() {
        Robolectric.buildActivity(HomeActivity.class).setup().destroy(); // the app was left: no home screen
        push("{\"type\":\"url\",\"url\":\"telbero://native/itemdetail?id=1003\"}", "task-1");

        // The splash is looked for on the Application rather than on an activity, because no
        // activity is alive to start it.
        Intent splash = nextStarted(app, SplashScreenActivity.class);
        SplashScreenActivity start = Robolectric.buildActivity(SplashScreenActivity.class, splash).setup().get();
        // Each hop is built from the intent the previous screen started, so the route must survive
        // splash and home to reach the item screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(start, HomeActivity.class)).setup().get();
        Intent item = nextStarted(home, ItemDescriptionActivity.class);
        // The id 1003 comes from the route's query string, and the default 0 makes a missing extra
        // fail.
        assertEquals(1003, item.getIntExtra(ItemDescriptionActivity.EXTRA_ITEM_ID, 0));
        // Only the last feedback record is checked, and its first field must be the message's task
        // id.
        assertEquals("the payload is acknowledged to GeTui", "task-1",
                PushManager.getInstance().getFeedback().get(PushManager.getInstance().getFeedback().size() - 1)[0]);
    }

    @Test
    public void pushWithTitleAndBodyBecomesANotificationThatOpensTheRoute() {
        // Unlike the first test, the home screen stays alive here, and the push must surface as a
        // notification.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        push("{\"type\":\"url\",\"url\":\"telbero://native/coupondetail?id=12\",\"title\":\"券到账\",\"body\":\"你有一张新券\"}", "task-2");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("券到账", shadowOf(notification).getContentTitle().toString());
        assertEquals("你有一张新券", shadowOf(notification).getContentText().toString());
        // The intent wrapped by the notification's content PendingIntent, which is what a tap
        // would launch.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.telbero.android.ui.activity.VendorCouponDetailActivity", opens.getComponent().getClassName());
        assertEquals(12, opens.getIntExtra("param_coupon_id", 0));
        home.destroy();
    }

    /**
     * The message id is derived from the task id, so task-1 gives msg-task-1. startCommand(0, 1)
     * runs onStartCommand once after create, with no flags and start id 1.
     */
    private void push(String payload, String taskId) {
        GTTransmitMessage message = new GTTransmitMessage();
        message.setPayload(payload.getBytes(StandardCharsets.UTF_8));
        message.setTaskId(taskId);
        message.setMessageId("msg-" + taskId);
        Intent intent = new Intent(app, PushService.class)
                .putExtra(GTIntentService.EXTRA_EVENT, GTIntentService.EVENT_MESSAGE_DATA)
                .putExtra(GTIntentService.EXTRA_MESSAGE, message);
        Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
    }

    /**
     * getNextStartedActivity removes each start it returns, so starts of other screens are dropped
     * until one names the expected class. The one-element array carries the match out of the
     * lambda. A Context that is neither an Application nor an Activity fails the cast.
     */
    static Intent nextStarted(Context from, Class<?> expected) {
        Intent[] next = new Intent[1];
        waitUntil(expected.getSimpleName() + " to start", () -> {
            next[0] = from instanceof Application ? shadowOf((Application) from).getNextStartedActivity()
                    : shadowOf((android.app.Activity) from).getNextStartedActivity();
            return next[0] != null && next[0].getComponent().getClassName().equals(expected.getName());
        });
        return next[0];
    }
}
