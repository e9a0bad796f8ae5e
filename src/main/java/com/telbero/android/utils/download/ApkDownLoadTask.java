/*
 * Downloads one APK over HTTP in the background and writes it to the path held by its ApkDownload.
 * As bytes arrive, it redraws that download's progress notification. doInBackground returns the
 * file path on success or null otherwise, and onPostExecute maps this to the success or failure
 * callback, keyed by the download URL.
 */
package com.telbero.android.utils.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.AsyncTask;

import com.telbero.android.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApkDownLoadTask extends AsyncTask<String, Float, String> {
	private Notification notification;
	private OnApkDownload listener;
	private ApkDownload download;
	private NotificationManager notificationManager;
	/**
	 * The last whole percent shown, so the notification is re-sent only when that value changes.
	 */
	private int lastProgress;

	public ApkDownLoadTask(NotificationManager notificationManager, Notification notification,
			OnApkDownload listener, ApkDownload download) {
		this.notification = notification;
		this.listener = listener;
		this.download = download;
		this.notificationManager = notificationManager;
	}

	@Override
	protected String doInBackground(String... params) {
		return downloadApk(params);
	}

	/**
	 * The URL comes from download, not from the varargs. Null is returned for any status other
	 * than 200 and for any exception.
	 */
	protected String downloadApk(String... url) {
		try {
			HttpGet httpGet = new HttpGet(download.getUrl());
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream input = response.getEntity().getContent();
				OutputStream output = null;
				try {
					output = new FileOutputStream(download.getFilePath());
					byte[] buffer = new byte[1024];

					long filesize = response.getEntity().getContentLength();
					int readsize = 0;
					int count = 0;
					while ((count = input.read(buffer)) != -1) {
						output.write(buffer, 0, count);
						readsize += count;
						// Fraction done: 512 of 2048 bytes gives 0.25, which is shown as 25%.
						updateProgress(1f * readsize / filesize);
						output.flush();
					}
				} finally {
					// The nested finally closes the input even if closing the output throws.
					try {
						if (output != null) {
							output.close();
						}
					} finally {
						input.close();
					}
				}
				return download.getFilePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		onDownloadFinished(result);
	}

	/**
	 * A null result, whether from a bad status or from an exception, is reported as failure.
	 */
	protected void onDownloadFinished(String result) {
		if (result != null) {
			listener.onDownloadSuccess(download.getUrl());
		} else {
			listener.onDownloadFailed(download.getUrl());
		}
	}

	@Override
	protected void onProgressUpdate(Float... values) {
		updateProgress(values);
	}

	protected void updateProgress(Float... values) {
		// Truncates to a whole percent, so 0.257 becomes 25.
		int current = (int) (values[0] * 100);
		if (current != lastProgress) {
			notification.contentView.setTextViewText(R.id.dolowad_tvPercent, current + "%");
			notification.contentView.setProgressBar(R.id.download_proBar, 100, current, false);
			notificationManager.notify(download.getNotificationId(), notification);
			lastProgress = current;
		}
	}
}
