/*
 * Started service that broadcasts COUNTDOWN_BROADCAST_ACTION inside the app through
 * LocalBroadcastManager every five seconds, from a single scheduler thread. onCreate builds the
 * scheduler, onStartCommand schedules the repeating broadcast, and onDestroy shuts the scheduler
 * down so the broadcasts stop.
 */
package com.telbero.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CountdownService extends Service {

	public static final String COUNTDOWN_BROADCAST_ACTION = "com.telbero.android.COUNTDOWN_BROADCAST";

	private ScheduledExecutorService mService;
	private static final String TAG = "CountdownService";
	
	@Override
	public void onCreate() {
		super.onCreate();
		mService = Executors.newScheduledThreadPool(1);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The first broadcast goes out at once (delay 0); each start request adds another
		// repeating task to the same scheduler.
		mService.scheduleAtFixedRate(getCountdownRunnable(), 0, 5,
				TimeUnit.SECONDS);

		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("CountdownService#onDestroy() is called...");
		mService.shutdownNow();

	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	private Runnable getCountdownRunnable() {
		return new Runnable() {

			@Override
			public void run() {
				Intent broadcastIntent = new Intent(COUNTDOWN_BROADCAST_ACTION);
				LocalBroadcastManager.getInstance(CountdownService.this).sendBroadcast(broadcastIntent);
			}
		};
	}
}
