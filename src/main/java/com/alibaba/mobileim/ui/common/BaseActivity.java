/*
 * Base activity that adds timing reports, a shared close broadcast, and redirected resources and
 * class loading. onCreate records a start time, posts a runnable that reports the time until it
 * runs, and registers for ACTION_CLEAR_ACTIVITY, which onDestroy unregisters. onResume and onPause
 * measure time on the page: onPause reports it with mUrl cut before its query and zeroes the
 * start, so the next onResume restarts the clock. attachBaseContext swaps in YWChannel's
 * Resources, and getClassLoader prefers YWChannel's loader.
 */
package com.alibaba.mobileim.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.util.UTWrapper;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.WxMemoryManager;

import java.lang.reflect.Field;

/**
 * Activity基类，提供了一些常用的工具方法。
 */
public class BaseActivity extends TBSActivity {

	private static final String TAG = BaseActivity.class.getSimpleName();
	public static final String ACTION_THIRD_APP = "action_thirdApp";
	public static final String ACTION_CLEAR_ACTIVITY = "action_clear_activity";
	public static final String THIRD_APP_BUNDLE = "third_app_bundle";
	public static final String ONSAVEINSTANCESTATE = "onSaveInstanceState";
	/**
	 * Page address read by onPause; only the part before the first '?' is reported.
	 */
	protected String mUrl;

	protected DisplayMetrics getDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
	private long mStartTime;
	private long mInPageStartTime;
	private Handler mHandler = new Handler();
	/**
	 * Posted on the main thread's handler, so it runs once the current main-thread work is done,
	 * and cost covers the time from onCreate until then.
	 */
	private Runnable mGetCreateTimeRunnable = new Runnable() {
		@Override
		public void run() {
			long cost = SystemClock.elapsedRealtime() - mStartTime;
			UTWrapper.recordEvent(mPageName, 65135, false, "switch", mPageName,
					String.valueOf(cost), null);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStartTime = SystemClock.elapsedRealtime();
		mHandler.post(mGetCreateTimeRunnable);
		// Set in onCreate so the first onResume keeps this start; onResume sets it again only
		// after onPause has zeroed it.
		mInPageStartTime = SystemClock.elapsedRealtime();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_CLEAR_ACTIVITY);
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		localBroadcastManager.registerReceiver(mReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mInPageStartTime == 0) {
			mInPageStartTime = SystemClock.elapsedRealtime();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WxLog.debug(TAG, "onDestroy");
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		localBroadcastManager.unregisterReceiver(mReceiver);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		WxLog.debug(TAG, "onSaveInstanceState");
		if (outState != null) {
			outState.putBoolean(ONSAVEINSTANCESTATE, true);
		}
		super.onSaveInstanceState(outState);
	}



	protected void hideKeyBoard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 是否使用ApplicationContext获取LayoutInflater等系统服务。
	 */
	public boolean shouldUseApplicationContext() {
		return false;
	}

	/**
	 * Window and search services always come from the activity, and so does the layout inflater
	 * unless shouldUseApplicationContext returns true; every other service comes from the
	 * application context.
	 */
	@Override
	public Object getSystemService(String name) {
		// 如果有些service需要使用Activity操作弹框等UI操作则需要自己实现
		if ("window".equals(name) || "search".equals(name)) {
			return super.getSystemService(name);
		} else if (!shouldUseApplicationContext() && "layout_inflater".equals(name)) {
			return super.getSystemService(name);
		}
		return getApplicationContext().getSystemService(name);

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		WxMemoryManager.getInstance().trimMemory();
	}
	
	@Override
	public void onBackPressed() {
		try {
			// If the framework throws while handling back, the exception is printed and the
			// activity finishes anyway, so back still closes the screen.
			super.onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	private BroadcastReceiver mReceiver =  new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each instance registers this receiver in onCreate, so every live activity based on
			// this class finishes when ACTION_CLEAR_ACTIVITY is sent through
			// LocalBroadcastManager.
			if (ACTION_CLEAR_ACTIVITY.equals(intent.getAction())) {
				BaseActivity.this.finish();
			}
		}
	};



	@Override
	protected void onPause() {
		super.onPause();
		if (mInPageStartTime != 0) {
			long inPageTime = SystemClock.elapsedRealtime() - mInPageStartTime;
			String rawuri = null;
			if (mUrl != null) {
				int spI = mUrl.indexOf("?");
				// spI > 0 keeps a url that begins with '?' whole; e.g. 'a/b?x=1' is reported as
				// 'a/b'.
				if (spI > 0) {
					rawuri = mUrl.substring(0, spI);
				} else {
					rawuri = mUrl;
				}
			}
			UTWrapper.recordEvent(mPageName, 65137, false, rawuri, mPageName, String.valueOf(inPageTime), null);
			mInPageStartTime = 0;
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		Resources resource = YWChannel.getResources();
		// Resources are replaced before super.attachBaseContext, so the context already carries
		// them when the activity attaches it.
		replaceResources(newBase, resource);
		super.attachBaseContext(newBase);
	}
	
	protected void replaceResources(Context base, Resources resource) {
		if (resource == null) {
			return;
		}
		try {
			// Sets the private mResources field of the base context's concrete class by
			// reflection; if that class has no such field, the exception is logged and the
			// original resources stay.
			Field field = base.getClass().getDeclaredField("mResources");
			field.setAccessible(true);
			field.set(base, resource);
		} catch (Exception e) {
			WxLog.error(TAG, "replaceResources failed e=" + e.getMessage());
		}
		
	}
	
	@Override
	public ClassLoader getClassLoader() {
		ClassLoader classLoader = YWChannel.getClassLoader();
		// Falls back to the default loader when YWChannel provides none.
		if(classLoader == null){
			return super.getClassLoader();
		}
		return classLoader;
	}
}
