/*
 * Starts an APK download through the system DownloadManager, or opens the package installer for a
 * file already in the public Downloads folder. startDownload first scans existing downloads for
 * one with the same URL. A pending or running one is left alone, a finished file goes to
 * installApk, and any other entry is removed before a new request is enqueued. The id of the
 * latest request is kept in the static downloadId, and a one-shot receiver unregisters itself on
 * the first completion broadcast.
 */
package com.welnelin.android.arch.platform.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

public class UpdateManager {
    /**
     * Id returned by the most recent enqueue, shared by all instances. Each new request overwrites
     * it, and it stays unchanged when startDownload returns early.
     */
    public static long downloadId;

    /**
     * Does nothing when context is null, url is empty or the download service is unavailable.
     * desciption is used as the file name under the public Downloads folder.
     */
    public void startDownload(final Context context, String title, String desciption, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            DownloadManager manager = (DownloadManager) context.getSystemService("download");
            if (manager == null) {
                return;
            }

            Cursor cursor = null;
            DownloadReceiver myReceiver = null;

            try {
                DownloadManager.Query downloadQuery = new DownloadManager.Query();
                // An unfiltered query returns every download the manager holds for this app, so
                // the loop below compares URLs itself.
                cursor = manager.query(downloadQuery);
                int columnIdIdx = cursor.getColumnIndex("_id");
                int columnUrlIdx = cursor.getColumnIndex("uri");
                int columnStateIdx = cursor.getColumnIndex("status");
                int coumnPathIdx = cursor.getColumnIndex("local_uri");
                int columnMimetypeIdx = cursor.getColumnIndex("media_type");
                int state = -1;
                long existId = -1L;
                boolean existTask = false;
                String pathUri = null;
                String mimetype = null;

                // Only the first row whose URI equals url exactly is used; later duplicates are
                // ignored.
                while(cursor.moveToNext()) {
                    String itemUrl = cursor.getString(columnUrlIdx);
                    if (itemUrl != null && itemUrl.equals(url)) {
                        existTask = true;
                        existId = cursor.getLong(columnIdIdx);
                        state = cursor.getInt(columnStateIdx);
                        pathUri = cursor.getString(coumnPathIdx);
                        mimetype = cursor.getString(columnMimetypeIdx);
                        break;
                    }
                }

                if (existTask) {
                    // 16 is DownloadManager.STATUS_FAILED, so the failed entry is removed and a
                    // fresh download is started.
                    if (state == 16) {
                        manager.remove(existId);
                    } else {
                        // pending or running: leave the existing download alone
                        if (state == 1 || state == 2) {
                            return;
                        }

                        // Any other state, such as successful or paused, tries to install the
                        // file. For example, a successful entry whose file is still in Downloads
                        // opens the installer, and no new download starts.
                        if (installApk(context, pathUri, mimetype)) {
                            return;
                        }

                        manager.remove(existId);
                    }
                }

                // Unregisters on the first DOWNLOAD_COMPLETE broadcast it sees, using the outer
                // context it was registered with.
                myReceiver = new DownloadReceiver() {
                    @Override
                    public void onReceive(Context context1, Intent intent) {
                        super.onReceive(context1, intent);
                        if (intent != null && "android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
                            context.unregisterReceiver(this);
                        }

                    }
                };

                context.registerReceiver(myReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, desciption);
                request.setTitle(title);
                request.setNotificationVisibility(0);
                request.setMimeType("application/vnd.android.package-archive");
                request.setVisibleInDownloadsUi(true);
                downloadId = manager.enqueue(request);
            } catch (Throwable e) {
                e.printStackTrace();
                if (myReceiver != null) {
                    context.unregisterReceiver(myReceiver);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

        }
    }

    /**
     * Returns true only after the install activity has been started. A null context, an empty
     * path, a missing file or any thrown error gives false.
     */
    public static boolean installApk(Context context, String pathUri, String mimetype) {
        if (context != null && !TextUtils.isEmpty(pathUri)) {
            try {
                if (TextUtils.isEmpty(mimetype)) {
                    mimetype = "application/vnd.android.package-archive";
                }

                // Only the last path segment of pathUri is used, looked up by name in the public
                // Downloads folder. For example, a local_uri ending in /x/y/app.apk resolves to
                // Downloads/app.apk.
                File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), new File(pathUri).getName());
                if (apkFile.exists()) {
                    // From Android N a file URI cannot be passed to another app, so a content URI
                    // from the FileProvider registered as the package name plus ".provider" is
                    // used. The flag below grants read access to it.
                    Uri apkUri2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", apkFile) : Uri.fromFile(apkFile);
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent2.setDataAndType(apkUri2, mimetype);
                    context.startActivity(intent2);
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        return false;
    }
}
