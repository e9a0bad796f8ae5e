/*
 * Callbacks through which a download task reports its result, keyed by URL.
 */
package com.telbero.android.utils.download;

public interface OnApkDownload {
	void onDownloadSuccess(String url);

	void onDownloadFailed(String url);
}
