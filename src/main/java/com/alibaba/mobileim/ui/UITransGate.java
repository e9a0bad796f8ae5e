/*
 * Opens a URL in a web-view screen by trying intents in turn: the configured action with the
 * configured flags, then a fixed web-view action with FLAG_ACTIVITY_CLEAR_TOP, then the system
 * ACTION_VIEW. The first two pass the URL as the "url" extra, and it returns false only when the
 * last attempt finds no activity.
 */
package com.alibaba.mobileim.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;

/**
 * 界面跳转
 * 
 */
public class UITransGate {

	private static String webViewAction;
	private static int intentFlags;
	/**
	 * 打开webview
	 */
	public static boolean openWebView(Context context, String url) {
		if (!TextUtils.isEmpty(webViewAction)) {
			try {
				Intent intent = new Intent(webViewAction);
				intent.setFlags(intentFlags);
				intent.putExtra("url", url);
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				WxLog.a("ToWebview", e);
			} 
		}
		try {
			Intent intent = new Intent("COM_TAOBAO_TAE_SDK_TRADE_WEB_VIEW_ACTION");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("url", url);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			WxLog.a("ToWebview", e);
			// Only this last fallback carries the URL as intent data, so any installed app that
			// handles the URI can open it.
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			try {
				context.startActivity(it);
			} catch (ActivityNotFoundException e2) {
				WxLog.a("ToWebview", e2);
				return false;
			}
		}
		return true;
	}


}
