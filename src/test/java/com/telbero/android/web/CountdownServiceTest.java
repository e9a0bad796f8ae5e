/*
 * Starts CountdownService directly and checks that it sends at least one tick through
 * LocalBroadcastManager, which is the broadcast the countdown lists redraw on. A receiver
 * registered on the service's action counts the ticks in an AtomicInteger, and the test waits
 * until the count reaches one.
 */
package com.telbero.android.web;

import static com.telbero.android.testing.AppTestSupport.waitUntil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbero.android.service.CountdownService;
import com.telbero.android.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The countdown lists redraw on CountdownService's local tick broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class CountdownServiceTest {

    @Test
    public void countdownServiceBroadcastsItsTick() {
        AppTestSupport.backend();
        Context app = RuntimeEnvironment.getApplication();
        AtomicInteger ticks = new AtomicInteger();
        // The receiver is registered before the service starts, so the first tick cannot be
        // missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ticks.incrementAndGet();
            }
        }, new IntentFilter(CountdownService.COUNTDOWN_BROADCAST_ACTION));

        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(CountdownService.class).create().startCommand(0, 1);
        waitUntil("the first tick", () -> ticks.get() >= 1);
    }
}
