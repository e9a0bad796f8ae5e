/*
 * Holds one download's state. The URL keys it in ApkDownloadHelper, the file name and path say
 * where it is saved, and progress and result notifications are posted under its notification id.
 */
package com.telbero.android.utils.download;

public class ApkDownload {
	private String fileName;
	private String url;
	private int notificationId;
	private String filePath;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

}
