/*
 * Starts APK downloads, at most one per URL at a time, and handles their results. startDownload
 * prepares the target file on external storage, posts a progress notification under a new id, runs
 * an ApkDownLoadTask and records the download by URL. The task then calls onDownloadSuccess or
 * onDownloadFailed. These open the package installer or post a failure notice, and then drop the
 * URL so it can be downloaded again.
 */
package com.telbero.android.utils.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.ui.widget.toast.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ApkDownloadHelper implements OnApkDownload {
	/**
	 * Created on the first getInstance call and keeps that first context from then on.
	 */
	private static ApkDownloadHelper instance;

	private Context context;
	private NotificationManager notificationManager;
	/**
	 * Downloads in progress, keyed by URL; an entry exists from startDownload until
	 * finishDownload.
	 */
	private HashMap<String, ApkDownload> downloads;

	/**
	 * Stays empty unless external storage was mounted when the helper was built.
	 */
	private String saveDirectory = "";

	private ApkDownloadHelper(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		downloads = new HashMap<String, ApkDownload>();
		initSaveDirectory();
	}

	public static ApkDownloadHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ApkDownloadHelper(context);
		}
		return instance;
	}

	public void startDownload(String url, String fileName) {
		// A URL already in the map is still downloading, so the request is ignored.
		ApkDownload download = downloads.get(url);
		if (download != null) {
			return;
		}
		if (!isSdCardMounted()) {
			ToastUtils.show("未检测到SD卡，无法下载");
			return;
		}
		// Appends the extension only when it is missing: "app" becomes "app.apk", while "app.apk"
		// stays as it is.
		if (!fileName.endsWith(".apk")) {
			fileName += ".apk";
		}
		File file = new File(saveDirectory + "/" + fileName);
		// An earlier file with the same name is replaced by an empty one before the task writes to
		// it.
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			Log.e("IOException", "文件新建失败");
		}
		RemoteViews rv = new RemoteViews(AiQGApplication.getInstance().getPackageName(), R.layout.notification_download);
		rv.setTextViewText(R.id.dolowad_tvPercent, "0%");
		rv.setTextViewText(R.id.dolowad_tvTitle, fileName);

		@SuppressWarnings("deprecation")
		Notification notification = new Notification();
		notification.contentView = rv;
		notification.when = System.currentTimeMillis();
		notification.tickerText = "开始下载" + fileName;
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.icon = android.R.drawable.stat_sys_download;
		notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);

		download = new ApkDownload();
		download.setFileName(fileName);
		download.setUrl(url);
		download.setFilePath(file.getAbsolutePath());
		download.setNotificationId(nextNotificationId());

		notificationManager.notify(download.getNotificationId(), notification);

		ApkDownLoadTask task = new ApkDownLoadTask(notificationManager, notification, this, download);
		task.execute("");
		// The entry is recorded after execute. If this runs on the main thread, onPostExecute
		// cannot run before the entry is in place, because it is posted to that same thread.
		downloads.put(url, download);
	}

	private void initSaveDirectory() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			saveDirectory = Environment.getExternalStorageDirectory().toString() + "/AiQG/" + "DowloadApks";
			File f = new File(saveDirectory);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
	}

	private boolean isSdCardMounted() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	@SuppressLint({ "WorldWriteableFiles", "WorldReadableFiles" })
	private int nextNotificationId() {
		String name = "APK_DOWNLOAD_CODE";
		SharedPreferences preferences = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// A persisted counter, so ids keep rising across restarts: a stored 0 gives 1, then 2, and
		// so on. commit writes synchronously before the id is used.
		int max_id = preferences.getInt(name, 0) + 1;
		preferences.edit().putInt(name, max_id).commit();
		return max_id;
	}

	@Override
	public void onDownloadSuccess(String url) {
		finishDownload(url, true);
	}

	@Override
	public void onDownloadFailed(String url) {
		finishDownload(url, false);
	}

	private void finishDownload(String url, boolean success) {
		try {
			ApkDownload download = downloads.get(url);
			if (download == null) {
				return;
			}
			if (success) {
				// Removes the progress notification and passes the saved file to ACTION_VIEW with
				// the APK MIME type, which opens the installer. NEW_TASK is needed because context
				// may not be an Activity.
				notificationManager.cancel(download.getNotificationId());
				Intent i = new Intent();
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction(android.content.Intent.ACTION_VIEW);
				i.setDataAndType(Uri.fromFile(new File(download.getFilePath())),
						"application/vnd.android.package-archive");
				context.startActivity(i);
			} else {
				@SuppressWarnings("deprecation")
				Notification n = new Notification();
				n.when = System.currentTimeMillis();
				n.icon = android.R.drawable.stat_sys_warning;
				n.tickerText = "" + download.getFileName() + "下载失败";
				Intent in = new Intent("");
				PendingIntent.getBroadcast(context, 3, in, 0);
				n.flags = Notification.FLAG_AUTO_CANCEL;
				n.defaults = Notification.DEFAULT_LIGHTS;
				// Reusing the download's id replaces its ongoing progress notification with this
				// auto-cancelling warning.
				notificationManager.notify(download.getNotificationId(), n);
			}
			// Removing the entry lets the same URL be downloaded again.
			downloads.remove(url);
		} catch (Throwable tr) {
			ThrowableExtension.printStackTrace(tr);
		}
	}
}
