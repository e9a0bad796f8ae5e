/*
 * A single Robolectric test of the statistics queue. Logged events are kept as a JSON object with
 * a stats array in the statisticSaveContent preference, each event with a sign. The
 * statisticSendAction broadcast empties the queue. So does the StatsService that startStatsService
 * starts, which then stops itself.
 */
package com.telbero.android.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.telbero.android.R;
import com.telbero.android.model.User;
import com.telbero.android.service.StatsService;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.statistic.StatsClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Statistics events: queued signed on the device, the batch handed off by StatsReceiver's send action and StatsService. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void queuedEventsAreSignedAndTheSendActionAndTheServiceTakeTheBatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.id = 7;
        user.mobile = 13800000001L;
        user.synchronize();
        User.mInstance = null;

        StatsClient.logEvent(app, "open_item");
        StatsClient.logEvent(app, "share_item");
        JSONArray stats = new JSONObject(PreferenceUtils.getString("statisticSaveContent", "")).getJSONArray("stats");
        assertEquals(2, stats.length());
        // Index 1 is the second logged event, share_item, so the queue keeps logging order.
        JSONObject event = stats.getJSONObject(1);
        assertEquals("share_item", event.getString("event"));
        // user_id carries the mobile, 13800000001, not the id 7.
        assertEquals(13800000001L, event.getLong("user_id"));
        // The sign is the md5 hex of one concatenation in this order: key, a literal 2, random,
        // the stastics_skey string, timestamp and udid.
        assertEquals(StatsClient.md5Hex(event.getString("key") + "2" + event.getInt("random")
                + app.getString(R.string.stastics_skey) + event.getString("timestamp") + event.getString("udid")),
                event.getString("sign"));

        // setPackage limits the broadcast to the app's own package, and idling the main looper
        // below lets the receiver run before the queue is read.
        app.sendBroadcast(new Intent("statisticSendAction").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TextUtils.isEmpty(PreferenceUtils.getString("statisticSaveContent", "")));

        StatsClient.logEvent(app, "open_item");
        StatsClient.startStatsService(app);
        // Starting the service only records the intent. The test then creates the service from it
        // and delivers one start command.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StatsService.class.getName(), started.getComponent().getClassName());
        StatsService service = Robolectric.buildService(StatsService.class, started).create().startCommand(0, 1).get();
        assertTrue(TextUtils.isEmpty(PreferenceUtils.getString("statisticSaveContent", "")));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
